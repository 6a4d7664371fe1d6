package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class NotesAttrib extends ValueOrderAttrib {
    NotesAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getNotes();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setNotes(src.getNotes());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
