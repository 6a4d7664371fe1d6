package jclient;

import jfix.FixMessage;

/** The web addresses the back-end sends (35=URL): the misc URLs in tag 6321. */
public class Urls
{
	private volatile String m_miscUrls= "";

	public Urls(MessageDispatcher dispatcher)
	{
		dispatcher.register("URL", this::onUrls);
	}

	private void onUrls(FixMessage message)
	{
		if(message.get(6321) != null)
			m_miscUrls= message.get(6321);
	}

	public String miscUrls()
	{
		return m_miscUrls;
	}
}
