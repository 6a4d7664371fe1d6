// Stand-in for the broker back-end: the quote fields beyond the top of the book - a bond's details and the after-hours generic tick.
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

class MarketFields
{
	/** The request code (264) of the after-hours generic tick. */
	static final String AFTER_HOURS= "601";

	private static final String SOH= BackendSession.SOH;

	private final BackendServer m_server;
	private final Random m_random= new Random();
	/** The after-hours subscriptions: the tag of each, with its session and instrument. */
	private final Map<String, Object[]> m_subscriptions= new ConcurrentHashMap<String, Object[]>();
	/** Ticks between each instrument's after-hours price and its regular price, walking on their own. */
	private final Map<String, Integer> m_offsets= new ConcurrentHashMap<String, Integer>();

	MarketFields(BackendServer server)
	{
		m_server= server;
	}

	/** The bond fields of the details: amount outstanding (7690) and the user's bond data entitlement (7691). */
	static String detailsFields(Instrument instrument)
	{
		if(instrument.amountOutstanding == null)
			return "";
		return "7690=" + instrument.amountOutstanding.toPlainString() + SOH + "7691=1" + SOH;
	}

	/** Takes a request of the after-hours generic tick; false for other market data requests. */
	boolean subscribe(BackendSession session, Map<String, String> message, Instrument instrument)
	{
		if(!AFTER_HOURS.equals(message.get("264")))
			return false;
		m_subscriptions.put(message.get("262"), new Object[] { session, instrument });
		send(instrument);
		return true;
	}

	/**
	 * While the settings open the after-hours session (afterhours=true): the session's price (7683) a few ticks off the
	 * regular price, and its change (7681) and change in percent (7682) from the regular price.
	 */
	void send(Instrument instrument)
	{
		if(!Boolean.parseBoolean(m_server.setting("afterhours", "false")))
			return;
		int offset= m_offsets.merge(instrument.symbol, m_random.nextInt(3) - 1, Integer::sum);
		BigDecimal regular= instrument.price();
		BigDecimal change= instrument.minTick.multiply(BigDecimal.valueOf(offset));
		BigDecimal percent= change.multiply(BigDecimal.valueOf(100)).divide(regular, 4, RoundingMode.HALF_UP);
		for(Map.Entry<String, Object[]> entry : m_subscriptions.entrySet())
		{
			BackendSession session= (BackendSession)entry.getValue()[0];
			if(entry.getValue()[1] != instrument)
				continue;
			try
			{
				session.send("35=W" + SOH + "262=" + entry.getKey() + SOH + "7683=" + regular.add(change).toPlainString() + SOH
					+ "7681=" + change.toPlainString() + SOH + "7682=" + percent.toPlainString() + SOH);
			}
			catch(IOException e)
			{
				m_subscriptions.remove(entry.getKey());
			}
		}
	}
}
