package jclient.order;

import jclient.OrderFilter;
import jclient.ValueHolder;

import jibtypes.AttachedOrderStrategy;

/**
 * Matches the stop losses of the anchor: orders of its contract, on the other side, with a stop trigger.
 */
public class StopLossFilter implements OrderFilter {
	private final ValueHolder anchorOrder;

	public StopLossFilter(ValueHolder order) {
		anchorOrder = order;
	}

	public boolean matches(ValueHolder order) {
		if (order.getContractId() != anchorOrder.getContractId())
			return false;
		if (!OrderGroup.checkLinked(order, anchorOrder))
			return false;
		return AttachedOrderStrategy.STOP_LOSS.comply(order) && order.getAssetClass().allowsAttached();
	}
}
