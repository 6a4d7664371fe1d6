/*
 * Order rule that copies the single order's limit price into the attached order's defaults, using
 * the order's own OrderDefault when none is passed.
 */
package trader.extendedentry.attached;

import jclient.ValueHolder;

import belvalio.AttachedOrderData2;
import belvalio.OrderDefault;

import jutils.Logger;

class PriceRule extends OrderRule {

    private PriceRule() {
        super(null);
    }

    @Override
    public void apply(ValueHolder singleOrder, OrderDefault defaultSettings) {
        int state = AttachedOrdersManager.flowState;
        AttachedOrderData2 oad;
        OrderDefault defaultSettingsBKP = defaultSettings;

        if (state == 0) {
            if (defaultSettings == null) {
                defaultSettingsBKP = singleOrder.getOrderDefault();
            } else {
                defaultSettingsBKP = defaultSettings;
            }
        }
        oad = defaultSettingsBKP.getAttachedOrder();

        double oldPrice = oad.getLimitPrice();
        double newPrice = oldPrice;
        if (state == 0) {
            // The validity check is on the existing attached price, not the incoming one. An
            // existing price that Logger.isValid rejects means no update.
            if (!Logger.isValid(newPrice)) {
                return;
            }
            newPrice = singleOrder.getLimitPrice();
        }
        // With a nonzero flowState, newPrice still equals oldPrice, so nothing is written.
        if (oldPrice != newPrice) {
            oad.setLimitPrice(newPrice);
        }
    }

    PriceRule(ConstructorToken token) {
        this();
    }
}
