/*
 * Maps each kind of market-data request to its numeric code and the top-quote selection it
 * carries, and derives the data type and service data type it goes out under, with GENERIC set
 * apart from the three top-of-book kinds; resolve picks a kind back from a top-quote selection.
 */
package jclient.record;

import jccp.MarketDataType;

import jclient.ValueHandle;

import jconnection.service.ServiceDataType;

import rallero.TopQuote;

/**
 * The kinds of market-data request and the codes the back-end knows them by.
 */
public enum MarketDataRequestType
{
	TOP(1, TopQuote.ALL), BID_ASK(2, TopQuote.BID_ASK), LAST(3, TopQuote.LAST), GENERIC(0, null);

	private final int m_code;
	private final TopQuote m_topQuote;

	MarketDataRequestType(int code, TopQuote topQuote)
	{
		m_code= code;
		m_topQuote= topQuote;
	}

	public int requestType()
	{
		return m_code;
	}

	public int encodeRequestType()
	{
		return m_code;
	}

	public TopQuote topQuote()
	{
		return m_topQuote;
	}

	public MarketDataType dataType()
	{
		// GENERIC has no data type; each of the other kinds asks for top-of-book data.
		return this == GENERIC ? null : MarketDataType.TOP;
	}

	public boolean frozen()
	{
		return dataType() == MarketDataType.FROZEN_TOP;
	}

	/** Top-of-book data may come delayed; generic ticks never do. */
	public boolean supportsDelayed()
	{
		return this != GENERIC;
	}

	public ServiceDataType serviceDataType()
	{
		return this == GENERIC ? ServiceDataType.GENERIC : ServiceDataType.MARKET_DATA;
	}

	public static MarketDataRequestType resolve(ValueHandle ec, MarketDataType marketDataType, TopQuote topQuote, char marketType)
	{
		for(MarketDataRequestType type : values())
		{
			// Compared by identity in declaration order, so a null selection matches GENERIC,
			// whose selection is null.
			if(type.m_topQuote == topQuote)
				return type;
		}
		// A selection that no kind carries falls back to TOP.
		return TOP;
	}
}
