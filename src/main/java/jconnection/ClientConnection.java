package jconnection;

import jconnection.service.AbstractServiceConnection;

import jfix.Message;

/**
 * The program's connection to the back-end as its features see it: they send messages through it.
 */
public class ClientConnection
{
	private final AbstractServiceConnection m_connection;

	public ClientConnection(AbstractServiceConnection connection)
	{
		m_connection= connection;
	}

	/** False, and nothing is sent, while the back-end is not connected. */
	public boolean send(Message message)
	{
		if(!m_connection.hasActiveConnection())
			return false;
		m_connection.sendOrQueueMessage(message.encode());
		return true;
	}
}
