/*
 * Gives ValueOrderAttrib the quantity of order presets to compare in matches and evaluate, and
 * copies it from one preset to another in apply.
 */
package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class QuantityAttrib extends ValueOrderAttrib {
    QuantityAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        // Boxed into an Integer because the base class compares values as Objects through
        // Logger.same.
        return Integer.valueOf(ord.getQuantity());
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setQuantity(src.getQuantity());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
