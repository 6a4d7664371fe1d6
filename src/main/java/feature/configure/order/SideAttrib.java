package feature.configure.order;

import jattrib.Attribute;
import jattrib.attribs.holder.SideHolder;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

class SideAttrib extends HolderOrderAttrib {
    SideAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return Character.valueOf(ord.getSide());
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setSide(src.getSide());
    }

    public boolean accepts(Attribute entry) {
        // The classes must be equal, so a subclass of the attribute's class does not match.
        return entry.getClass() == SideHolder.INSTANCE.getClass();
    }
}
