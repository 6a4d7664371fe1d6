package jclient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jfix.FixMessage;

import jutils.Logger;

/** The messages for the user: the DVP instructions the back-end sends (35=DV, tag 9804, '|'-separated). */
public class MessageCenter
{
	private final List<String> m_dvpInstructions= new ArrayList<String>();

	public MessageCenter(MessageDispatcher dispatcher)
	{
		dispatcher.register("DV", this::onDvpInstructions);
	}

	private synchronized void onDvpInstructions(FixMessage message)
	{
		m_dvpInstructions.clear();
		m_dvpInstructions.addAll(Arrays.asList(message.get(9804).split("\\|")));
	}

	/** Shows what the messages are now. */
	public synchronized void refresh()
	{
		Logger.info("Message center: DVP instructions " + m_dvpInstructions);
	}
}
