package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import jclient.record.ConnectionListener;

import obtator.jconnection.DisconnectReason;

/**
 * Follows the connection to the back-end and tells the windows when it is lost, back, or when an
 * attempt to get it back failed; the services follow the connection.
 */
public class ConnectionMonitor
{
	private final ServiceManager m_services;
	private final List<ConnectionListener> m_listeners= new CopyOnWriteArrayList<ConnectionListener>();
	private volatile boolean m_connected;
	private volatile boolean m_lost;

	public ConnectionMonitor(ServiceManager services)
	{
		m_services= services;
	}

	public void addListener(ConnectionListener listener)
	{
		m_listeners.add(listener);
	}

	public void removeListener(ConnectionListener listener)
	{
		m_listeners.remove(listener);
	}

	/** Whether the contract's data can be had now: the connection is up. */
	public boolean isConnected(ValueHandle handle)
	{
		return m_connected;
	}

	public void onConnected()
	{
		m_connected= true;
		m_services.setConnected(true);
		if(!m_lost)
			return;
		m_lost= false;
		SwingUtilities.invokeLater(() -> {
			for(ConnectionListener listener : m_listeners)
				listener.onReconnected();
		});
	}

	public void onDisconnected(final DisconnectReason reason)
	{
		m_connected= false;
		m_lost= true;
		m_services.setConnected(false);
		SwingUtilities.invokeLater(() -> {
			for(ConnectionListener listener : m_listeners)
				listener.onDisconnected(reason);
		});
	}

	/** Only an attempt made while the connection is down counts: the windows still wait for it. */
	public void onConnectionAttemptFailed()
	{
		if(m_connected)
			return;
		SwingUtilities.invokeLater(() -> {
			for(ConnectionListener listener : m_listeners)
				listener.onConnectionAttemptFailed();
		});
	}
}
