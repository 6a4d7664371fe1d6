/*
 * Reads the order status of an order preset for getValue and copies it from a source preset to a
 * destination preset in apply, passing the value through unchanged.
 */
package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class OrderStatusAttrib extends ValueOrderAttrib {
    OrderStatusAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getOrderStatus();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setOrderStatus(src.getOrderStatus());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
