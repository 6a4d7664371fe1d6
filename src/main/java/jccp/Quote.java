/*
 * Holds one subscription's mutable top-of-book state: a reference and origin fixed at
 * construction, a key and source that can be swapped, and bid and ask kept as RelativePrice
 * offsets.
 */
package jccp;

import rallero.TopQuote;

/**
 * A top-of-book quote of one subscription: bid and ask relative to the reference price, with the day's prices.
 */
public class Quote
{
	private String m_key;
	private final double m_reference;
	private final String m_origin;
	private TopQuote m_source;
	/**
	 * The timestamp, status and day's prices read 0 until their setters run.
	 */
	private long m_timestamp;
	private int m_status;
	/**
	 * Null until setBid; a caller resolves it against a reference, so an offset of 0.25 on 100
	 * gives 100.25.
	 */
	private RelativePrice m_bid;
	private RelativePrice m_ask;
	private double m_high;
	private double m_low;
	private double m_open;
	private double m_close;

	public Quote(String key, double reference, String origin, TopQuote source)
	{
		m_key= key;
		m_reference= reference;
		m_origin= origin;
		m_source= source;
	}

	public String getKey()
	{
		return m_key;
	}

	public String getOrigin()
	{
		return m_origin;
	}

	/**
	 * Swaps key and source together so getKey matches the new source; reference and origin stay as
	 * built.
	 */
	public void setQuoteSource(String key, TopQuote source)
	{
		m_key= key;
		m_source= source;
	}

	public long getTimestamp()
	{
		return m_timestamp;
	}

	public void setTimestamp(long timestamp)
	{
		m_timestamp= timestamp;
	}

	public int getStatus()
	{
		return m_status;
	}

	public void setStatus(int status)
	{
		m_status= status;
	}

	public RelativePrice getBid()
	{
		return m_bid;
	}

	public void setBid(RelativePrice bid)
	{
		m_bid= bid;
	}

	public RelativePrice getAsk()
	{
		return m_ask;
	}

	public void setAsk(RelativePrice ask)
	{
		m_ask= ask;
	}

	public double getHigh()
	{
		return m_high;
	}

	public void setHigh(double high)
	{
		m_high= high;
	}

	public double getLow()
	{
		return m_low;
	}

	public void setLow(double low)
	{
		m_low= low;
	}

	public double getOpen()
	{
		return m_open;
	}

	public void setOpen(double open)
	{
		m_open= open;
	}

	public double getClose()
	{
		return m_close;
	}

	public void setClose(double close)
	{
		m_close= close;
	}
}
