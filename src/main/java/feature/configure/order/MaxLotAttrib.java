/*
 * Reads the maximum lot of an order preset for getValue and copies it from a source preset to a
 * destination preset in apply.
 */
package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class MaxLotAttrib extends ValueOrderAttrib {
    MaxLotAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        // Boxes the primitive maximum lot so it fits the Object return type.
        return Double.valueOf(ord.getMaxLot());
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setMaxLot(src.getMaxLot());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
