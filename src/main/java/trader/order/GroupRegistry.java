package trader.order;

import java.util.HashMap;
import java.util.Map;

import jclient.OrderCreator;
import jclient.ValueHandle;
import jclient.ValueHolder;

import trader.order.proc.EventQueue;

/**
 * The groups of orders created together (a parent and its attached orders), by the transaction id of their events.
 */
public class GroupRegistry
{
	private final OrderEventQueue m_queue;
	private final Map<Integer, OrderList> m_groups= new HashMap<Integer, OrderList>();

	public GroupRegistry(OrderEventQueue queue)
	{
		m_queue= queue;
	}

	/** A new group of orders of the contract; an id of EventQueue.NO_ID takes the next transaction id. */
	public synchronized int createGroup(ValueHandle contract, OrderCreator creator, int id)
	{
		int group= id == EventQueue.NO_ID ? m_queue.nextId() : id;
		m_groups.put(Integer.valueOf(group), new OrderList());
		return group;
	}

	/** The parent comes first in its group, then its children in the order they were added. */
	public synchronized void addToGroup(int group, ValueHolder parent, ValueHolder child)
	{
		OrderList orders= m_groups.get(Integer.valueOf(group));
		if(!orders.contains(parent))
			orders.add(parent);
		orders.add(child);
	}

	/** The orders grouped under the parent, in every group it leads. */
	public synchronized OrderList getChildren(ValueHolder parent)
	{
		OrderList children= new OrderList();
		for(OrderList members : m_groups.values())
		{
			if(!members.isEmpty() && members.get(0) == parent)
				children.addAll(members.subList(1, members.size()));
		}
		return children;
	}
}
