package jclient.order;

import jclient.ValueHolder;
import jclient.OrderFilter;

import jutils.Logger;

/**
 * Accepts orders other than the anchor that share its group key, read once at construction.
 */
public class SameSymbolOtherOrderFilter implements OrderFilter {
	private final ValueHolder anchorOrder;
	private final String symbol;

	public SameSymbolOtherOrderFilter(ValueHolder order) {
		anchorOrder = order;
		symbol = order.getAttributes().getGroupKey();
	}

	public boolean matches(ValueHolder order) {
		// The anchor itself is excluded by identity, even though its own key would match.
		if (order != anchorOrder) {
			// An anchor key failing Logger.isNotEmpty matches nothing.
			if (!Logger.isNotEmpty(symbol))
				return false;
			if (Logger.same(symbol, order.getAttributes().getGroupKey()))
				return true;
		}
		return false;
	}

}
