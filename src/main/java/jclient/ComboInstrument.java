package jclient;

import jfix.SecType;

import talnozo.MarketRule;

/**
 * A combination contract: its legs are priced on the seed exchange.
 */
public class ComboInstrument extends ValueHandle
{
	private final String m_seedExchange;

	public ComboInstrument(String symbol, int conid, String exchange, String currency, String seedExchange, MarketRule marketRule)
	{
		super(symbol, conid, SecType.NONE, exchange, null, currency, null, marketRule);
		m_seedExchange= seedExchange;
	}

	public String getSeedExchange()
	{
		return m_seedExchange;
	}
}
