/*
 * Routes each inbound message to the handlers registered for its type (tag 35), in the order they
 * registered; register and dispatch share the handler map under this object's lock.
 */
package jclient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import jfix.FixMessage;

import jutils.Logger;

/**
 * The one inbound dispatcher: hands each message from the back-end to the handlers of its type (tag 35).
 */
public class MessageDispatcher
{
	private final Map<String, List<Consumer<FixMessage>>> m_handlers= new HashMap<String, List<Consumer<FixMessage>>>();

	public synchronized void register(String msgType, Consumer<FixMessage> handler)
	{
		m_handlers.computeIfAbsent(msgType, k -> new ArrayList<Consumer<FixMessage>>()).add(handler);
	}

	public void dispatch(FixMessage message)
	{
		List<Consumer<FixMessage>> handlers;
		synchronized(this)
		{
			handlers= m_handlers.get(message.getType());
			// Calling a copy outside the lock lets a handler register another handler without
			// changing the list being iterated.
			handlers= handlers == null ? null : new ArrayList<Consumer<FixMessage>>(handlers);
		}
		if(handlers == null)
		{
			Logger.debug("No handler for message " + message);
			return;
		}
		for(Consumer<FixMessage> handler : handlers)
		{
			try
			{
				handler.accept(message);
			}
			catch(RuntimeException e)
			{
				// Logging instead of rethrowing lets the later handlers still run.
				Logger.logException("Failed to handle message " + message, e);
			}
		}
	}
}
