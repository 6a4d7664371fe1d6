/*
 * Keeps the current list of messages for one order and tells listeners when it changes. setOrder
 * observes the order and rebuilds the list, and each later notice from the order rebuilds it
 * again. Listeners hear a MESSAGES event only when the rebuilt list differs from the previous one.
 * The list is replaced rather than edited, so a list already read from getMessages does not change
 * afterwards.
 */
package trader.order.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;
import jclient.ValueHolder;

import jfix.FixOrderState;

import jutils.Logger;

import trader.order.proc.ConversionWarning;

/**
 * The messages of an order, newest first: the values typed into its cells that could not be read, and the back-end's
 * text of an order it found invalid. The listeners hear each change of the messages.
 */
public class MessageStack implements Observer
{
	private final List<MessageListener> m_listeners= new CopyOnWriteArrayList<MessageListener>();
	private List<String> m_messages= new ArrayList<String>();
	private ValueHolder m_order;

	public void setOrder(ValueHolder order)
	{
		// The old order is detached first, so the stack observes only one order at a time.
		if(m_order != null)
			m_order.detach(this);
		m_order= order;
		if(order != null)
			order.attach(this);
		refresh();
	}

	public List<String> getMessages()
	{
		return m_messages;
	}

	public void addListener(MessageListener listener)
	{
		m_listeners.add(listener);
	}

	public void removeListener(MessageListener listener)
	{
		m_listeners.remove(listener);
	}

	public void update(Observable source, Object change)
	{
		refresh();
	}

	void destroy()
	{
		setOrder(null);
		m_listeners.clear();
	}

	private void refresh()
	{
		List<String> messages= new ArrayList<String>();
		if(m_order != null)
		{
			List<ConversionWarning> warnings= ClientContext.getInstance().getWarnings();
			// OrderProcessor removes reported warnings from this same shared list under the same
			// lock.
			synchronized(warnings)
			{
				for(ConversionWarning warning : warnings)
				{
					// Matching is by identity, and inserting at the front puts later warnings
					// first.
					if(warning.getOrder() == m_order)
						messages.add(0, warning.toString());
				}
			}
			// A rejected order's status text goes on top, e.g. warnings A then B plus text S give
			// [S, B, A].
			if(m_order.getState() == FixOrderState.V && Logger.isNotEmpty(m_order.getStatusText()))
				messages.add(0, m_order.getStatusText());
		}
		// An unchanged list fires no event.
		if(messages.equals(m_messages))
			return;
		m_messages= messages;
		StackEvent event= new PresetsConflictStackEvent(this, PresetsConflictStackEvent.Type.MESSAGES);
		for(MessageListener listener : m_listeners)
			listener.onStackChanged(event);
	}
}
