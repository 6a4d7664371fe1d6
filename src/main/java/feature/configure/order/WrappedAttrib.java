package feature.configure.order;

import jattrib.Attribute;
import jattrib.attribs.orderdef.OrderDefaultAttribute;

import belvalio.OrderDefault;

/**
 * A preset held as an order attribute: a switch (outside RTH, pre-open, all-or-none) that the presets carry or not,
 * or a value of the presets such as the scale settings.
 */
class WrappedAttrib extends ValueOrderAttrib {
    private final Attribute attribute;

    WrappedAttrib(Attribute attribute) {
        super(attribute.getLabel());
        this.attribute = attribute;
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        if (attribute instanceof OrderDefaultAttribute) {
            return ((OrderDefaultAttribute) attribute).getValue(ord);
        }
        return Boolean.valueOf(ord.getAttributes().contains(attribute));
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        if (attribute instanceof OrderDefaultAttribute) {
            ((OrderDefaultAttribute) attribute).copy(src, dst);
        } else if (src.getAttributes().contains(attribute)) {
            dst.getAttributes().add(attribute);
        } else {
            dst.getAttributes().remove(attribute);
        }
    }

    public boolean accepts(Attribute entry) {
        return entry.getClass() == attribute.getClass();
    }
}
