/*
 * Routes security-definition answers (35=y) to the handler whose key occurs in the request id
 * (320); registering a key again replaces its handler.
 */
package jclient;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import jfix.FixMessage;

/**
 * Security-definition answers (35=y) whose request id (320) contains a registered key go to that key's handler.
 */
public class SecdefHandlers
{
	private final Map<String, Consumer<FixMessage>> m_handlers= new HashMap<String, Consumer<FixMessage>>();

	public SecdefHandlers(MessageDispatcher dispatcher)
	{
		dispatcher.register("y", this::onSecDef);
	}

	public synchronized void register(String key, Consumer<FixMessage> handler)
	{
		m_handlers.put(key, handler);
	}

	private void onSecDef(FixMessage message)
	{
		String id= message.get(320);
		Consumer<FixMessage> handler= null;
		synchronized(this)
		{
			for(Map.Entry<String, Consumer<FixMessage>> entry : m_handlers.entrySet())
			{
				// When several keys match, the last one iteration reaches wins, in unspecified
				// HashMap order; a message without 320 reaches no handler.
				if(id != null && id.contains(entry.getKey()))
					handler= entry.getValue();
			}
		}
		if(handler != null)
			handler.accept(message);
	}
}
