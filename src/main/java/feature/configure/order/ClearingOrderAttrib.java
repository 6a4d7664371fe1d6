/*
 * Exposes the order's clearing value to the superclass, copies it from source to destination in
 * apply, and accepts only the clearing attribute, compared by exact class.
 */
package feature.configure.order;

import jattrib.Attribute;
import jattrib.attribs.ClearingAttrib;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

class ClearingOrderAttrib extends HolderOrderAttrib {
    ClearingOrderAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getClearing();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setClearing(src.getClearing());
    }

    public boolean accepts(Attribute entry) {
        // A subclass of ClearingAttrib's class does not match this exact class test.
        return entry.getClass() == ClearingAttrib.INSTANCE.getClass();
    }
}
