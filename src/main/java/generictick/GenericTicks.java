package generictick;

import jccp.MarketDataType;

import jclient.record.MarketDataRequestType;

import jutils.Logger;

import rallero.IMktDataRecipient;

/**
 * The generic ticks that quote columns ask for, by the request code (tag 264) the back-end knows
 * them by.
 */
public enum GenericTicks implements GenericTick
{
	/** The after-hours session's price and its change from the regular session's last price. */
	AFTER_HOURS(601);

	private final int m_code;

	GenericTicks(int code)
	{
		m_code= code;
	}

	@Override
	public int getCode()
	{
		return m_code;
	}

	/** Generic ticks come from the back-end alone; a local feed has none to send. */
	public void requestMarketData(char marketType, MarketDataRequestType requestType, IMktDataRecipient recipient, IMktDataRecipient.DataSource source, MarketDataType dataType)
	{
		Logger.warning("No local feed for the generic tick " + this);
	}
}
