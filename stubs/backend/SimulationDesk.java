// Stand-in for the broker back-end: the desk tree service (35=DT) and the fundamentals service (35=FQ) that the simulation console reaches.
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

class SimulationDesk
{
	private static final String SOH= BackendSession.SOH;

	private final BackendServer m_server;

	SimulationDesk(BackendServer server)
	{
		m_server= server;
	}

	/** Confirms a desk tree update (35=DU) with the numbers of desks (6725), work groups (6729) and users (6743) it names. */
	void onDeskTree(BackendSession session, Map<String, String> message) throws IOException
	{
		String desks= message.getOrDefault("6725", "0");
		String groups= message.getOrDefault("6729", "0");
		String users= message.getOrDefault("6743", "0");
		session.send("35=DU" + SOH + "6725=" + desks + SOH + "6729=" + groups + SOH + "6743=" + users + SOH
			+ "58=Desk tree of " + desks + " desks and " + groups + " work groups accepted" + SOH);
	}

	/**
	 * Answers a fundamentals query (35=FD, request id 262, text 6061): DATA gives the company's figures from its
	 * price and close, VERSION the version of its financial summary; an unknown contract gets 58 instead.
	 */
	void onFundamentals(BackendSession session, Map<String, String> message) throws IOException
	{
		Instrument instrument= m_server.findByConid(message.get("6008"));
		String id= message.get("262");
		if(instrument == null)
		{
			session.send("35=FD" + SOH + "262=" + id + SOH + "58=No fundamentals for contract " + message.get("6008") + SOH);
			return;
		}
		BigDecimal price= instrument.price();
		String text;
		if("VERSION".equals(message.get("6060")))
			text= instrument.symbol + " financial summary version " + instrument.conid % 1000 + "." + price.setScale(0, RoundingMode.DOWN).intValue() % 100;
		else
		{
			BigDecimal change= price.subtract(instrument.close);
			text= instrument.symbol + " " + instrument.secType + " " + instrument.currency + ": price " + price.toPlainString() + ", close "
				+ instrument.close.toPlainString() + ", change " + change.toPlainString() + ", listed on " + instrument.listingExchange;
		}
		session.send("35=FD" + SOH + "262=" + id + SOH + "6061=" + text + SOH);
	}
}
