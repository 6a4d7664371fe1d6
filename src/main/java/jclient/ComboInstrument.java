package jclient;

import jalrorio.ComboLegs;

import jfix.SecType;

import talnozo.MarketRule;

/**
 * A combination contract: its legs are priced on the seed exchange.
 */
public class ComboInstrument extends ValueHandle
{
	private final String m_seedExchange;
	private ComboLegs m_legs;

	public ComboInstrument(String symbol, int conid, String exchange, String currency, String seedExchange, MarketRule marketRule)
	{
		super(symbol, conid, SecType.NONE, exchange, null, currency, null, marketRule);
		m_seedExchange= seedExchange;
	}

	public String getSeedExchange()
	{
		return m_seedExchange;
	}

	/** The legs of a combo the back-end made; null for one made here from its legs' contracts. */
	@Override
	public ComboLegs getComboLegs()
	{
		return m_legs;
	}

	public void setComboLegs(ComboLegs legs)
	{
		m_legs= legs;
	}
}
