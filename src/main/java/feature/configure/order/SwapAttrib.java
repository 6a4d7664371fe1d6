package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class SwapAttrib extends ValueOrderAttrib {
    SwapAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return Double.valueOf(ord.getSwap());
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setSwap(src.getSwap());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
