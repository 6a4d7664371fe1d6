/*
 * Holds the session's order lines in one list with no duplicates; every method locks the book, and
 * select and getOrders return new lists, so callers never hold or change the stored one.
 */
package trader.order;

import jclient.OrderFilter;
import jclient.ValueHolder;

/**
 * Every order line of the session, transmitted or not.
 */
public class OrderBook
{
	private final OrderList m_orders= new OrderList();

	public synchronized void add(ValueHolder order)
	{
		// OrderManager adds the same order again on each update and send, so a repeat add must do
		// nothing.
		if(!m_orders.contains(order))
			m_orders.add(order);
	}

	public synchronized void remove(ValueHolder order)
	{
		m_orders.remove(order);
	}

	public synchronized ValueHolder find(int id)
	{
		for(ValueHolder order : m_orders)
		{
			if(order.getId() == id)
				return order;
		}
		// Null for an unknown id; the status handlers then skip the message.
		return null;
	}

	public synchronized OrderList select(OrderFilter filter)
	{
		OrderList orders= new OrderList();
		for(ValueHolder order : m_orders)
		{
			if(filter.matches(order))
				orders.add(order);
		}
		return orders;
	}

	public synchronized OrderList getOrders()
	{
		OrderList orders= new OrderList();
		orders.addAll(m_orders);
		return orders;
	}
}
