package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class RemarkAttrib extends ValueOrderAttrib {
    RemarkAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getRemark();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setRemark(src.getRemark());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
