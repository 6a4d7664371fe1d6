package feature.configure.order;

import jattrib.Attribute;
import jattrib.attribs.holder.TIFHolder;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

class TimeInForceAttrib extends HolderOrderAttrib {
    TimeInForceAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return Character.valueOf(ord.getTif());
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setTif(src.getTif());
    }

    public boolean accepts(Attribute entry) {
        // The classes must be equal, so a subclass of the attribute's class does not match.
        return entry.getClass() == TIFHolder.INSTANCE.getClass();
    }
}
