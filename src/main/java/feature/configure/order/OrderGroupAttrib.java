package feature.configure.order;

import jattrib.Attribute;
import jattrib.attribs.OcaGroup;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

class OrderGroupAttrib extends ValueOrderAttrib {
    OrderGroupAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getOrderGroup();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setOrderGroup(src.getOrderGroup());
    }

    public boolean accepts(Attribute entry) {
        // The classes must be equal, so a subclass of the attribute's class does not match.
        return entry.getClass() == OcaGroup.INSTANCE.getClass();
    }
}
