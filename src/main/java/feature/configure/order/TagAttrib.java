package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class TagAttrib extends ValueOrderAttrib {
    TagAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getTag();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setTag(src.getTag());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
