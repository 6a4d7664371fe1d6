package jclient;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import jconnection.service.ServiceListener;
import jconnection.service.ServiceType;

import solleza.DataSourceBase;

/**
 * Which farm services are available now; listeners hear of each service that becomes available,
 * at once for those already up.
 */
public class ServiceManager
{
	private final Set<ServiceType> m_available= EnumSet.noneOf(ServiceType.class);
	private final List<ServiceListener> m_listeners= new ArrayList<ServiceListener>();

	public synchronized boolean isAvailable(ServiceType type)
	{
		return m_available.contains(type);
	}

	public void addServiceListener(final ServiceListener listener)
	{
		final List<ServiceType> up;
		synchronized(this)
		{
			m_listeners.add(listener);
			up= new ArrayList<ServiceType>(m_available);
		}
		SwingUtilities.invokeLater(() -> {
			for(ServiceType type : up)
				listener.onServiceAvailable(type);
		});
	}

	public synchronized void removeServiceListener(ServiceListener listener)
	{
		m_listeners.remove(listener);
	}

	/** The connection came up or went down: all its services with it. */
	public void setConnected(boolean connected)
	{
		final List<ServiceListener> listeners;
		synchronized(this)
		{
			if(!connected)
			{
				m_available.clear();
				return;
			}
			m_available.add(ServiceType.MARKET_DATA);
			m_available.add(ServiceType.HISTORICAL_DATA);
			listeners= new ArrayList<ServiceListener>(m_listeners);
		}
		SwingUtilities.invokeLater(() -> {
			for(ServiceListener listener : listeners)
			{
				listener.onServiceAvailable(ServiceType.MARKET_DATA);
				listener.onServiceAvailable(ServiceType.HISTORICAL_DATA);
			}
		});
	}

	/** A data source that is no longer shown gives its data up. */
	public void release(DataSourceBase source)
	{
		source.unload();
	}
}
