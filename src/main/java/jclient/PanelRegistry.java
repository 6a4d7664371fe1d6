package jclient;

import java.util.HashMap;
import java.util.Map;

/** The data sources of the open panels, by panel name. */
public class PanelRegistry
{
	private final Map<String, Object> m_sources= new HashMap<String, Object>();

	public synchronized void register(String panelName, Object source)
	{
		m_sources.put(panelName, source);
	}

	public synchronized void unregister(String panelName)
	{
		m_sources.remove(panelName);
	}
}
