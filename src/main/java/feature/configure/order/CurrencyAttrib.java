/*
 * Reads the currency of an order preset for getValue and copies it from a source preset to a
 * destination preset in apply, passing the value through unchanged.
 */
package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class CurrencyAttrib extends ValueOrderAttrib {
    CurrencyAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getCurrency();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setCurrency(src.getCurrency());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
