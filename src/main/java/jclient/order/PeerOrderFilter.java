package jclient.order;

import jclient.ValueHolder;
import jclient.OrderFilter;

/**
 * Matches the anchor's peers: other orders for the same contract on the same side.
 */
public class PeerOrderFilter implements OrderFilter {
	private final ValueHolder anchorOrder;

	public PeerOrderFilter(ValueHolder order) {
		anchorOrder = order;
	}

	public boolean matches(ValueHolder order) {
		if (order == anchorOrder)
			return false;
		if (order.getContractId() != anchorOrder.getContractId())
			return false;
		return order.getSide() == anchorOrder.getSide();
	}

}
