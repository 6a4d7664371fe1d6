package jclient;

import java.util.EnumSet;
import java.util.Set;

import feature.market.MdStatus;

import jccp.MarketDataType;

import jclient.record.KeepAlivePreference;

import jutils.Logger;

/**
 * The market data of one contract: which kinds of it are requested and active, and its prices.
 */
public class Position2
{
	private final ValueHandle m_handle;
	private final Set<MarketDataType> m_requested= EnumSet.noneOf(MarketDataType.class);
	private final Set<MarketDataType> m_active= EnumSet.noneOf(MarketDataType.class);

	public Position2(ValueHandle handle)
	{
		m_handle= handle;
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
}
