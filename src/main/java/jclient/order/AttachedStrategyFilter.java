/*
 * Accepts orders that can attach to a fixed anchor: same contract id, asset class allowing
 * attachment, and either a profit taker when the anchor is an entry order or on the opposite side
 * otherwise.
 */
package jclient.order;

import jclient.ValueHolder;
import jclient.OrderFilter;

import jfix.OrderTypes;

import jibtypes.AttachedOrderStrategy;

public class AttachedStrategyFilter implements OrderFilter {
	private final ValueHolder anchorOrder;

	public AttachedStrategyFilter(ValueHolder order) {
		anchorOrder = order;
	}

	public boolean matches(ValueHolder order) {
		if (order.getContractId() != anchorOrder.getContractId())
			return false;
		if (OrderTypes.isEntry(anchorOrder.getOrderType())) {
			if (AttachedOrderStrategy.PROFIT_TAKER.comply(order))
				return order.getAssetClass().allowsAttached();
			return false;
		}
		if (!OrderGroup.checkLinked(order, anchorOrder))
			return false;
		return order.getAssetClass().allowsAttached();
	}

}
