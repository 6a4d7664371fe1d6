/*
 * Holds the font-change listeners in a copy-on-write list, so adds and removes during an iteration
 * leave that iteration unchanged.
 */
package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the windows when the program's font changes.
 */
public class FontNotifier
{
	private final List<FontListener> m_listeners= new CopyOnWriteArrayList<FontListener>();

	public void addListener(FontListener listener)
	{
		m_listeners.add(listener);
	}

	public void removeListener(FontListener listener)
	{
		m_listeners.remove(listener);
	}
}
