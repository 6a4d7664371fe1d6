package feature.configure.order;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * No order attribute carries this value, so accepts always returns false.
 */
class BrokerAttrib extends ValueOrderAttrib {
    BrokerAttrib(ActionTag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault ord) {
        return ord.getBroker();
    }

    public void apply(OrderDefault src, OrderDefault dst) {
        dst.setBroker(src.getBroker());
    }

    public boolean accepts(Attribute entry) {
        return false;
    }
}
