package jcolumn;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;

/**
 * The position in a contract: the filled sizes of the session's orders of the contract, bought less sold.
 */
public class PositionColumn {

    public static double positionOf(ValueHandle contract) {
        double position = 0;
        for (ValueHolder order : ClientContext.getInstance().getOrderBook().getOrders()) {
            if (order.getContractId() == contract.getConid()) {
                position += order.isBuy() ? order.getFilledQuantity() : -order.getFilledQuantity();
            }
        }
        return position;
    }
}
