/*
 * Copies the order's limit price into the attached-order settings: the trigger's when one is
 * given, otherwise the order's own defaults. It writes only when the two differ.
 */
package trader.extendedentry.attached;

import jclient.ValueHolder;


import belvalio.AttachedOrderData2;
import belvalio.OrderDefault;

class PriceCopyAction extends OrderRule {
    @Override
    public void apply(ValueHolder order, OrderDefault trigger) {
        AttachedOrderData2 configure = trigger == null
                ? order.getOrderDefault().getAttachedOrder()
                : trigger.getAttachedOrder();
        double price = configure.getLimitPrice();
        double orderPrice = order.getLimitPrice();
        // Exact double comparison: any difference, however small, is written through.
        if (orderPrice != price) {
            configure.setLimitPrice(orderPrice);
        }

    }

    private PriceCopyAction() {
        super(null);
    }

    PriceCopyAction(ConstructorToken token) {
        this();
    }
}
