package trader.extendedentry.attached;

import jclient.ValueHolder;

import jibtypes.PriceValue;

import belvalio.AttachedOrderData2;
import belvalio.OrderDefault;

class PriceCopyAction extends OrderRule {
    @Override
    public void apply(ValueHolder order, OrderDefault trigger) {
        // With no trigger, the contract's own order default is updated. Otherwise the trigger's
        // data is updated.
        AttachedOrderData2 configure = trigger == null
                ? order.getContractSettings().getOrderDefault().getAttachedOrderData()
                : trigger.getAttachedOrderData();
        PriceValue price = configure.getPrice();
        PriceValue orderPrice = order.getPrice();
        // The settings store the result of copy(), not the order's own price object.
        if (!orderPrice.equals(price)) {
            configure.setPrice(orderPrice.copy());
        }

    }

    private PriceCopyAction() {
        super(null);
    }

    PriceCopyAction(ConstructorToken token) {
        this();
    }
}
