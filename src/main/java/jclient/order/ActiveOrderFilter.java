/*
 * Accepts only orders whose isActive reports true, rejecting all others.
 */
package jclient.order;

import jclient.ValueHolder;
import jclient.OrderFilter;

class ActiveOrderFilter implements OrderFilter {
	public boolean matches(ValueHolder order) {
		return order.isActive();
	}

}
