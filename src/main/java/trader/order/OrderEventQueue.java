package trader.order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jutils.Logger;

import trader.order.proc.EventListener;
import trader.order.proc.EventQueue;
import trader.order.proc.OrderCreationEvent;

/**
 * The order manager's event bus: hands the creation events of each transaction to its listeners. A fired END event
 * closes the transaction.
 */
public class OrderEventQueue implements EventQueue
{
	private final Map<Integer, List<EventListener>> m_listeners= new HashMap<Integer, List<EventListener>>();
	private int m_count;

	/** The id the next transaction takes. */
	public synchronized int getCount()
	{
		return m_count;
	}

	/** Takes the next transaction id. */
	synchronized int nextId()
	{
		return m_count++;
	}

	public synchronized void addListener(int txId, EventListener listener)
	{
		m_listeners.computeIfAbsent(Integer.valueOf(txId), k -> new ArrayList<EventListener>()).add(listener);
	}

	public void post(OrderCreationEvent event)
	{
		List<EventListener> listeners;
		synchronized(this)
		{
			List<EventListener> registered= event.isFired() && event.getType() == OrderCreationEvent.Type.END
				? m_listeners.remove(Integer.valueOf(event.getTxId())) : m_listeners.get(Integer.valueOf(event.getTxId()));
			listeners= registered == null ? new ArrayList<EventListener>() : new ArrayList<EventListener>(registered);
		}
		Logger.debug(event.toString());
		for(EventListener listener : listeners)
		{
			if(listener.isEnabled())
				listener.onEvent(event);
		}
	}
}
