/*
 * Accepts only orders that report themselves as child hedges.
 */
package jclient.order;

import jclient.ValueHolder;
import jclient.OrderFilter;

class ChildOrderFilter implements OrderFilter {
	public boolean matches(ValueHolder order) {
		return order.isChildHedge();
	}

}
