/*
 * Gives ValueOrderAttrib the trigger price of order presets to compare in matches and evaluate,
 * and copies it between presets in apply.
 */
package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class TriggerPriceAttrib extends ValueOrderAttrib {
    TriggerPriceAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        // Boxed into a Double because the base class compares values as Objects through
        // Logger.same.
        return Double.valueOf(ord.getTriggerPrice());
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setTriggerPrice(src.getTriggerPrice());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
