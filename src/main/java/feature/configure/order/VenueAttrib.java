package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class VenueAttrib extends ValueOrderAttrib {
    VenueAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getVenue();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setVenue(src.getVenue());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
