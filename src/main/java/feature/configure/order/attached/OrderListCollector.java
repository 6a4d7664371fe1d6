/*
 * AttachedEntry that appends each built order to a shared OrderList, ignoring the parent.
 */
package feature.configure.order.attached;

import jclient.ValueHolder;

import trader.order.AttachedEntry;
import trader.order.OrderList;

class OrderListCollector implements AttachedEntry {
	final OrderList orders;

	OrderListCollector(OrderList orders) {
		this.orders = orders;
	}

	public void accept(ValueHolder parent, ValueHolder order) {
		orders.add(order);
	}
}
