/*
 * Accepts only orders whose isFlagged reports true, rejecting all others.
 */
package jclient.order;

import jclient.ValueHolder;
import jclient.OrderFilter;

class FlaggedOrderFilter implements OrderFilter {
	public boolean matches(ValueHolder order) {
		return order.isFlagged();
	}

}
