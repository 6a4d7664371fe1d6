/*
 * Gives ValueOrderAttrib the priority of order presets to compare in matches and evaluate, and
 * copies it from one preset to another in apply.
 */
package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class PriorityAttrib extends ValueOrderAttrib {
    PriorityAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        // Boxed into an Integer because the base class compares values as Objects through
        // Logger.same.
        return Integer.valueOf(ord.getPriority());
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setPriority(src.getPriority());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
