/*
 * GroupingEntry that collects orders into a shared list and answers isEnabled from its delegate,
 * which must itself be a GroupingEntry for the cast to succeed.
 */
package feature.configure.order.attached;

import jclient.ValueHolder;

import trader.order.AttachedEntry;
import trader.order.OrderList;
import trader.order.proc.GroupingEntry;

class ValidatingOrderCollector implements GroupingEntry {
	final AttachedEntry delegate;
	final OrderList orders;

	ValidatingOrderCollector(AttachedEntry delegate, OrderList orders) {
		this.delegate = delegate;
		this.orders = orders;
	}

	public boolean isEnabled(){
		return ((GroupingEntry)delegate).isEnabled();
	}

	public void accept(ValueHolder parent, ValueHolder order) {
			orders.add(order);
	}
	
}
