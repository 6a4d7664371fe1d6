/*
 * Carries one contract update: the handle and min tick are fixed at construction, and bid, ask and
 * their sizes are set afterwards as tick counts.
 */
package jccp;

import jclient.ValueHandle;

import rallero.TopQuote;

/** The top quote fields that one update of a contract's data carries; prices are counted in min ticks. */
public class QuoteRequest
{
	private final ValueHandle m_handle;
	/**
	 * The step a tick count is measured in: 42 ticks at 0.25 make 10.5.
	 */
	private final double m_minTick;
	/**
	 * Each getter returns null for a field this update did not set.
	 */
	private QuoteValue m_bid;
	private QuoteValue m_ask;
	private QuoteValue m_bidSize;
	private QuoteValue m_askSize;

	public QuoteRequest(ValueHandle handle, double minTick, TopQuote fields)
	{
		m_handle= handle;
		m_minTick= minTick;
	}

	public ValueHandle getHandle()
	{
		return m_handle;
	}

	public double getMinTick()
	{
		return m_minTick;
	}

	public QuoteValue getBid()
	{
		return m_bid;
	}

	public void setBid(QuoteValue bid)
	{
		m_bid= bid;
	}

	public QuoteValue getAsk()
	{
		return m_ask;
	}

	public void setAsk(QuoteValue ask)
	{
		m_ask= ask;
	}

	public QuoteValue getBidSize()
	{
		return m_bidSize;
	}

	public void setBidSize(QuoteValue bidSize)
	{
		m_bidSize= bidSize;
	}

	public QuoteValue getAskSize()
	{
		return m_askSize;
	}

	public void setAskSize(QuoteValue askSize)
	{
		m_askSize= askSize;
	}
}
