package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class ExpiryAttrib extends ValueOrderAttrib {
    ExpiryAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getExpiry();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setExpiry(src.getExpiry());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
