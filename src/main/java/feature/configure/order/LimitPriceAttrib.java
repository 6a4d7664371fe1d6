package feature.configure.order;

import jattrib.Attribute;
import jattrib.attribs.holder.LimitPriceHolder;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

class LimitPriceAttrib extends HolderOrderAttrib {
    LimitPriceAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return Double.valueOf(ord.getLimitPrice());
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setLimitPrice(src.getLimitPrice());
    }

    public boolean accepts(Attribute entry) {
        // The classes must be equal, so a subclass of the attribute's class does not match.
        return entry.getClass() == LimitPriceHolder.INSTANCE.getClass();
    }
}
