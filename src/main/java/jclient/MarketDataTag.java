package jclient;

/**
 * The id (tag 262) that ties a market-data request to the updates that answer it.
 */
public class MarketDataTag
{
	private final int m_value;

	public MarketDataTag(int value)
	{
		m_value= value;
	}

	public String getValue()
	{
		return Integer.toString(m_value);
	}

	@Override
	public String toString()
	{
		return getValue();
	}
}
