package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class RouteAttrib extends ValueOrderAttrib {
    RouteAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getRoute();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setRoute(src.getRoute());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
