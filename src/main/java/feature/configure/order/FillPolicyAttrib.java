/*
 * Reads the fill policy of an order preset for getValue and copies it from a source preset to a
 * destination preset in apply, passing the value through unchanged.
 */
package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class FillPolicyAttrib extends ValueOrderAttrib {
    FillPolicyAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getFillPolicy();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setFillPolicy(src.getFillPolicy());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
