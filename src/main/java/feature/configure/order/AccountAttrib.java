package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class AccountAttrib extends ValueOrderAttrib {
    AccountAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getAccount();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setAccount(src.getAccount());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
