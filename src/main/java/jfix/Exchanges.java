package jfix;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The exchanges that orders and market data can be routed to.
 */
public class Exchanges
{
	private static final Set<String> EXCHANGES= new HashSet<String>(Arrays.asList("SMART", "NASDAQ", "NYSE", "ARCA", "AMEX", "BATS", "ISLAND",
		"IEX", "IBEFP", "ONE", "GLOBEX", "CME", "CBOT", "ECBOT", "NYMEX", "CFE", "CBOE", "ISE", "BOX", "IDEALPRO", "EUREX", "LSE", "IBIS", "SEHK", "TSEJ"));

	private final Map<String, Exchange> m_exchanges= new HashMap<String, Exchange>();

	public Exchanges()
	{
		for(String name : EXCHANGES)
			m_exchanges.put(name, new Exchange(name));
	}

	/** The known exchange of the name, in any case; null for another name. */
	public Exchange find(String name)
	{
		return m_exchanges.get(name.toUpperCase());
	}

	/** A known exchange code, in upper case. */
	public static boolean isValid(String exchange)
	{
		return exchange != null && EXCHANGES.contains(exchange);
	}
}
