package jclient.order;

import jclient.ValueHolder;
import jclient.OrderFilter;

/**
 * Matches no order; every call returns false.
 */
class RejectAllFilter implements OrderFilter {
	public boolean matches(ValueHolder order) {
		return false;
	}

}
