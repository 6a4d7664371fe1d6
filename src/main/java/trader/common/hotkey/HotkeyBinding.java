package trader.common.hotkey;

import jclient.ClientContext;
import jclient.ValueHolder;

import jibtypes.OrderType;

import trader.order.OrderList;
import trader.order.OrderOrigin;

/**
 * The hotkeys bound to a window. The order hotkeys make orders of one type (settings key hotkey.orderType, default
 * LMT) and add a bracket to them: a profit taker and a stop loss, the settings' offsets (hotkey.profitOffset and
 * hotkey.stopOffset, default 1) away from the parent's price.
 */
public interface HotkeyBinding {

    default OrderType getBoundOrderType() {
        String code = ClientContext.getInstance().getSettings().get("hotkey.orderType", OrderType.LIMIT.getCode());
        for (OrderType type : OrderType.values()) {
            if (type.getCode().equals(code))
                return type;
        }
        return OrderType.LIMIT;
    }

    /**
     * The first count orders of the parent's bracket, on the other side of the parent: a profit taker limit order,
     * then a stop loss. Without a parent price they have no price either.
     */
    default OrderList buildOrders(ValueHolder parent, int count) {
        OrderList orders = new OrderList();
        double price = parent.getLimitPrice();
        boolean priced = price != Double.MAX_VALUE;
        double profitOffset = Double.parseDouble(ClientContext.getInstance().getSettings().get("hotkey.profitOffset", "1"));
        double stopOffset = Double.parseDouble(ClientContext.getInstance().getSettings().get("hotkey.stopOffset", "1"));
        int direction = parent.isBuy() ? 1 : -1;
        for (int i = 0; i < count && i < 2; i++) {
            ValueHolder child = OrderOrigin.ATTACHED.createOrder(parent);
            child.setSide(parent.isBuy() ? ValueHolder.SELL : ValueHolder.BUY);
            child.setQuantity(parent.getQuantity());
            if (i == 0) {
                child.setOrderType(OrderType.LIMIT);
                if (priced)
                    child.setLimitPrice(parent.getMarketRule().roundPrice(price + direction * profitOffset));
            } else {
                child.setOrderType(OrderType.STOP);
                if (priced)
                    child.setAuxPrice(parent.getMarketRule().roundPrice(price - direction * stopOffset));
            }
            orders.add(child);
        }
        return orders;
    }
}
