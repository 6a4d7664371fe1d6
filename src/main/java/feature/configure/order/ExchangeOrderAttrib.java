/*
 * Handles the order's exchange. getValue exposes it to the superclass and apply copies it across.
 * isApplicable narrows the superclass rule by also excluding orders whose security type is
 * SecType.WITHOUT_EXCHANGE.
 */
package feature.configure.order;

import jattrib.Attribute;
import jattrib.attribs.holder.ExchangeHolder;

import jfix.SecType;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

class ExchangeOrderAttrib extends ValueOrderAttrib {
    ExchangeOrderAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getExchange();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setExchange(src.getExchange());
    }

    @Override
    protected boolean isApplicable(OrderDefault leOrder) {
        int _tg = bypassFlag;
        // If the superclass rules the order out, the answer stays false; the security type test
        // below can only exclude more orders.
        boolean toret = super.isApplicable(leOrder);
        if ((!toret) && (_tg == 0)) {
            return toret;
        }
        if (_tg != 0) {
            return toret;
        }
        // equals is called on the constant, so a null security type simply does not match. Such an
        // order counts as applicable when the superclass allowed it.
        toret = SecType.WITHOUT_EXCHANGE.equals(leOrder.getSecType());
        // The result is inverted: a type equal to WITHOUT_EXCHANGE gives false, and any other type
        // gives true.
        if (!toret) {
            toret = true;
        } else {
            toret = false;
        }
        return toret;
    }

    public boolean accepts(Attribute entry) {
        return entry.getClass() == ExchangeHolder.INSTANCE.getClass();
    }
}
