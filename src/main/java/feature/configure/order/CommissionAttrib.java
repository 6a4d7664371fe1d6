/*
 * Reads the commission of an order preset for getValue and copies it from a source preset to a
 * destination preset in apply.
 */
package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class CommissionAttrib extends ValueOrderAttrib {
    CommissionAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        // Boxes the primitive commission so it fits the Object return type.
        return Double.valueOf(ord.getCommission());
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setCommission(src.getCommission());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
