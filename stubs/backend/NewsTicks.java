// Stand-in for the broker back-end: the news ticks of the instruments that its data file marks as having news.
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 35=NS (request id 262, conid 6008, 263=1 subscribe, 263=2 end) subscribes an instrument's news. For an instrument marked
 * "news" in the data file a headline comes at once and then every news.interval milliseconds, as 35=NW with the request id
 * 262, conid 6008, the article's id 292, its time 60, headline 58 and text 6501: how far the walk's price has moved from the
 * close. Other instruments get none.
 */
class NewsTicks
{
	private static final String SOH= BackendSession.SOH;

	private final BackendServer m_server;
	private final AtomicInteger m_nextId= new AtomicInteger();
	/** The subscriptions: the request id of each, with its session and instrument. */
	private final Map<String, Object[]> m_subscriptions= new ConcurrentHashMap<String, Object[]>();
	private Thread m_sender;

	NewsTicks(BackendServer server)
	{
		m_server= server;
	}

	void onSubscribe(BackendSession session, Map<String, String> message) throws IOException
	{
		String id= message.get("262");
		if("2".equals(message.get("263")))
		{
			m_subscriptions.remove(id);
			return;
		}
		Instrument instrument= m_server.findByConid(message.get("6008"));
		if(instrument == null || !instrument.news)
			return;
		m_subscriptions.put(id, new Object[] { session, instrument });
		send(id, session, instrument);
		startSender();
	}

	private synchronized void startSender()
	{
		if(m_sender != null)
			return;
		long interval= Long.parseLong(m_server.setting("news.interval", "5000"));
		m_sender= new Thread(() -> {
			while(true)
			{
				try
				{
					Thread.sleep(interval);
				}
				catch(InterruptedException e)
				{
					return;
				}
				for(Map.Entry<String, Object[]> entry : m_subscriptions.entrySet())
				{
					try
					{
						send(entry.getKey(), (BackendSession) entry.getValue()[0], (Instrument) entry.getValue()[1]);
					}
					catch(IOException e)
					{
						m_subscriptions.remove(entry.getKey());
					}
				}
			}
		}, "backend-news");
		m_sender.setDaemon(true);
		m_sender.start();
	}

	private void send(String id, BackendSession session, Instrument instrument) throws IOException
	{
		BigDecimal price= instrument.price();
		BigDecimal change= price.subtract(instrument.close);
		String headline= instrument.symbol + (change.signum() >= 0 ? " up " : " down ") + change.abs().toPlainString() + " at " + price.toPlainString();
		String text= instrument.symbol + " trades at " + price.toPlainString() + ", " + change.toPlainString() + " from the close of "
			+ instrument.close.toPlainString() + ".";
		session.send("35=NW" + SOH + "262=" + id + SOH + "6008=" + instrument.conid + SOH + "292=" + instrument.symbol + "-" + m_nextId.incrementAndGet()
			+ SOH + "60=" + System.currentTimeMillis() + SOH + "58=" + headline + SOH + "6501=" + text + SOH);
	}
}
