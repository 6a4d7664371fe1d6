package jclient.order;

import jclient.OrderFilter;
import jclient.ValueHolder;

import jibtypes.OrderType;

/**
 * Matches the stop-limit orders of the anchor: orders of its contract, on the other side, of type stop limit.
 */
public class StopLimitFilter implements OrderFilter {
	private final ValueHolder anchorOrder;

	public StopLimitFilter(ValueHolder order) {
		anchorOrder = order;
	}

	public boolean matches(ValueHolder order) {
		if (order.getContractId() != anchorOrder.getContractId())
			return false;
		if (!OrderGroup.checkLinked(order, anchorOrder))
			return false;
		return order.getOrderType() == OrderType.STOP_LIMIT;
	}
}
