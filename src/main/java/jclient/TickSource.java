package jclient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners of a contract's ticks, by tick type. */
public class TickSource
{
	private final Map<Integer, List<QuoteListener>> m_listeners= new ConcurrentHashMap<Integer, List<QuoteListener>>();

	public void addListener(int tickType, QuoteListener listener)
	{
		m_listeners.computeIfAbsent(tickType, t -> new CopyOnWriteArrayList<QuoteListener>()).add(listener);
	}

	public void removeListener(int tickType, QuoteListener listener)
	{
		List<QuoteListener> listeners= m_listeners.get(tickType);
		if(listeners != null)
			listeners.remove(listener);
	}

	/** Hands a tick of the contract to the listeners of its type. */
	public void fire(ValueHandle handle, int tickType, String value)
	{
		List<QuoteListener> listeners= m_listeners.get(tickType);
		if(listeners != null)
		{
			for(QuoteListener listener : listeners)
				listener.onTick(handle, tickType, value);
		}
	}
}
