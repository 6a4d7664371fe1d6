package jclient;

import jfix.FixConstants;
import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.Request;

import jutils.Logger;

/**
 * Sends desk tree updates (desks, work groups and their users) to the back-end (35=DT); its answer (35=DU)
 * confirms the update, which then is the last one.
 */
public class DeskTreeService
{
	private final ClientContext m_context;
	private FixMessage m_sent;
	private DeskTreeUpdate m_lastUpdate;

	public DeskTreeService(ClientContext context, MessageDispatcher dispatcher)
	{
		m_context= context;
		dispatcher.register("DU", this::onUpdate);
	}

	public void send(FixMessage message)
	{
		synchronized(this)
		{
			m_sent= message;
		}
		final String text= message.getText().startsWith(FixConstants.FIELD_SEPARATOR) ? message.getText().substring(1) : message.getText();
		m_context.sendRequest(new Request("DT", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				buf.append(text);
			}
		}, '1'));
	}

	private void onUpdate(FixMessage answer)
	{
		synchronized(this)
		{
			if(m_sent == null)
				return;
			m_lastUpdate= new DeskTreeUpdate(m_sent);
		}
		Logger.info("Desk tree updated: " + answer.get(58));
	}

	public synchronized DeskTreeUpdate getLastUpdate()
	{
		return m_lastUpdate;
	}

	/** An update the back-end confirmed. */
	public static class DeskTreeUpdate
	{
		private final FixMessage m_message;

		DeskTreeUpdate(FixMessage message)
		{
			m_message= message;
		}

		public FixMessage getMessage()
		{
			return m_message;
		}
	}
}
