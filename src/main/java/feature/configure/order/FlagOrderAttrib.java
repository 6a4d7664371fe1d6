/*
 * Exposes and copies the order's flag. Because accepts always returns false, anyMatch in an
 * AttribList never finds this attribute for any entry.
 */
package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

class FlagOrderAttrib extends ValueOrderAttrib {
    FlagOrderAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getFlag();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setFlag(src.getFlag());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
