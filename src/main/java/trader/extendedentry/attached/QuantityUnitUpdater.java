/*
 * Keeps the attached-order quantity in line with the parent: quantity paired with the unit from
 * the order's attributes. It writes to the trigger's settings or the order's own defaults, and
 * only when they are not equal.
 */
package trader.extendedentry.attached;

import jclient.ValueHolder;

import belvalio.AttachedOrderData2;
import belvalio.OrderDefault;

import trader.order.Unit;
import trader.order.UnitQuantity;

class QuantityUnitUpdater extends OrderRule {
    @Override
    public void apply(ValueHolder order, OrderDefault trigger) {
        AttachedOrderData2 configure = trigger == null ? order.getOrderDefault()
                .getAttachedOrder() : trigger.getAttachedOrder();
        UnitQuantity u = configure.getQuantity();
        double qty = order.getQuantity();
        Unit quantityUnit = order.getAttributes().getUnit();
        UnitQuantity orderQtyUnit = new UnitQuantity(qty, quantityUnit);
        // Both amount and unit count, so a unit change alone also updates the settings.
        if (!u.equals(orderQtyUnit)) {
            configure.setQuantity(orderQtyUnit);
        }

    }

    private QuantityUnitUpdater() {
        super(null);
    }

    QuantityUnitUpdater(ConstructorToken token) {
        this();
    }
}
