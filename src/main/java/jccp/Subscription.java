package jccp;

/**
 * A market-data subscription pending on a request: its tag value and data type.
 */
public class Subscription
{
	private final int m_tag;
	private final MarketDataType m_type;

	public Subscription(int tag, MarketDataType type)
	{
		m_tag= tag;
		m_type= type;
	}

	@Override
	public String toString()
	{
		return m_type + "#" + m_tag;
	}
}
