package feature.configure.order;

import jattrib.Attribute;
import jattrib.attribs.holder.StopPriceHolder;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

class StopPriceAttrib extends HolderOrderAttrib {
    StopPriceAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return Double.valueOf(ord.getStopPrice());
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setStopPrice(src.getStopPrice());
    }

    public boolean accepts(Attribute entry) {
        // The classes must be equal, so a subclass of the attribute's class does not match.
        return entry.getClass() == StopPriceHolder.INSTANCE.getClass();
    }
}
