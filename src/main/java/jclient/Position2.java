package jclient;

import java.util.EnumSet;
import java.util.Set;

import feature.market.MdStatus;

import jccp.MarketDataType;

import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jclient.record.QuotePrices;

import jutils.Logger;

/**
 * The market data of one contract: which kinds of it are requested and active, and its prices.
 */
public class Position2
{
	private final ValueHandle m_handle;
	private final Set<MarketDataType> m_requested= EnumSet.noneOf(MarketDataType.class);
	private final Set<MarketDataType> m_active= EnumSet.noneOf(MarketDataType.class);
	private final QuotePrices m_prices= new QuotePrices();
	private final TickInfo m_tickInfo= new TickInfo(0.01);

	public Position2(ValueHandle handle)
	{
		m_handle= handle;
	}

	/** The prices by unit, as the market-data messages carry them. */
	public QuotePrices getPrices()
	{
		return m_prices;
	}

	/** An after-hours session is trading: the back-end sends its price. */
	public boolean isAfterHoursActive()
	{
		return Logger.isValid(m_prices.get(MarketDataUnit.TODAYS_PRICE));
	}

	public void setRequested(boolean requested, MarketDataType type)
	{
		if(requested)
			m_requested.add(type);
		else
			m_requested.remove(type);
	}

	public void setActive(boolean active, MarketDataType type)
	{
		if(active)
			m_active.add(type);
		else
			m_active.remove(type);
	}

	/** Top-of-book data are requested and arriving. */
	public boolean isStreaming()
	{
		return m_active.contains(MarketDataType.TOP);
	}

	/** Top-of-book data are requested but not arriving: the record holds the last snapshot. */
	public boolean isSnapshot()
	{
		return m_requested.contains(MarketDataType.TOP) && !m_active.contains(MarketDataType.TOP);
	}

	public boolean hasBid()
	{
		return Logger.isValid(m_handle.getQuote(ValueHandle.BID));
	}

	public double getBid()
	{
		return m_handle.getQuote(ValueHandle.BID);
	}

	public boolean hasAsk()
	{
		return Logger.isValid(m_handle.getQuote(ValueHandle.ASK));
	}

	public double getAsk()
	{
		return m_handle.getQuote(ValueHandle.ASK);
	}

	public boolean hasLast()
	{
		return Logger.isValid(m_handle.getQuote(ValueHandle.LAST));
	}

	public double getLast()
	{
		return m_handle.getQuote(ValueHandle.LAST);
	}

	public boolean hasLastOverride()
	{
		return Logger.isValid(m_handle.getQuote(ValueHandle.LAST_OVERRIDE));
	}

	public double getLastOverride()
	{
		return m_handle.getQuote(ValueHandle.LAST_OVERRIDE);
	}

	/** The price a buy trades at: the ask, else the last price; Double.MAX_VALUE for neither. */
	public double getBuyPrice()
	{
		return hasAsk() ? getAsk() : hasLast() ? getLast() : Double.MAX_VALUE;
	}

	/** The price a sell trades at: the bid, else the last price; Double.MAX_VALUE for neither. */
	public double getSellPrice()
	{
		return hasBid() ? getBid() : hasLast() ? getLast() : Double.MAX_VALUE;
	}

	/** The middle of bid and ask; Double.MAX_VALUE while either is missing. */
	public double getMid()
	{
		double bid= m_handle.getQuote(ValueHandle.BID);
		double ask= m_handle.getQuote(ValueHandle.ASK);
		if(!Logger.isValid(bid) || !Logger.isValid(ask))
			return Double.MAX_VALUE;
		return (bid + ask) / 2;
	}

	/**
	 * The data of the kind while it is requested: while it is active, or from the last prices kept
	 * when the preference allows them. Null otherwise.
	 */
	public MdStatus getStatus(MarketDataType type, KeepAlivePreference preference)
	{
		if(!m_requested.contains(type))
			return null;
		if(!m_active.contains(type) && preference != KeepAlivePreference.CACHE_IS_OK)
			return null;
		return new MdStatus(getMid());
	}

	/** The price step the data channel counts this contract's quotes in. */
	public TickInfo tickInfo()
	{
		return m_tickInfo;
	}
}
