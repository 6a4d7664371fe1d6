package jfix;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The exchanges that orders and market data can be routed to.
 */
public class Exchanges
{
	private static final Set<String> EXCHANGES= new HashSet<String>(Arrays.asList("SMART", "NASDAQ", "NYSE", "ARCA", "AMEX", "BATS", "ISLAND",
		"IEX", "GLOBEX", "CME", "CBOT", "ECBOT", "NYMEX", "CFE", "CBOE", "ISE", "BOX", "IDEALPRO", "EUREX", "LSE", "IBIS", "SEHK", "TSEJ"));

	/** A known exchange code, in upper case. */
	public static boolean isValid(String exchange)
	{
		return exchange != null && EXCHANGES.contains(exchange);
	}
}
