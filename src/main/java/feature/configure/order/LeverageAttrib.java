/*
 * Reads the leverage of an order preset for getValue and copies it from a source preset to a
 * destination preset in apply.
 */
package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class LeverageAttrib extends ValueOrderAttrib {
    LeverageAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        // Boxes the primitive leverage so it fits the Object return type.
        return Double.valueOf(ord.getLeverage());
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setLeverage(src.getLeverage());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
