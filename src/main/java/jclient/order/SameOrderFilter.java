package jclient.order;

import jclient.ValueHolder;
import jclient.OrderFilter;

/**
 * Accepts only the anchor instance given at construction, compared by reference rather than
 * equals.
 */
public class SameOrderFilter implements OrderFilter {
	private final ValueHolder anchorOrder;

	public SameOrderFilter(ValueHolder order) {
		anchorOrder = order;
	}

	public boolean matches(ValueHolder order) {
		return anchorOrder == order;
	}

}
