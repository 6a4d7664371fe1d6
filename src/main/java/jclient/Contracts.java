package jclient;

import cybezo.HandleCache;

/** The session's contracts: the ones it knows, and the connection their data comes over. */
public class Contracts
{
	private final ConnectionMonitor m_connectionMonitor;
	private final HandleCache m_handleCache;

	public Contracts(ConnectionMonitor connectionMonitor, HandleCache handleCache)
	{
		m_connectionMonitor= connectionMonitor;
		m_handleCache= handleCache;
	}

	public ConnectionMonitor getConnectionMonitor()
	{
		return m_connectionMonitor;
	}

	public HandleCache getHandleCache()
	{
		return m_handleCache;
	}
}
