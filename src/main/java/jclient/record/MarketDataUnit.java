package jclient.record;

/**
 * The prices of a contract's market data that columns show, by the tag that carries each in the
 * back-end's market-data messages (35=W).
 */
public enum MarketDataUnit
{
	LAST_PRICE(31),
	/** The price of the after-hours session. */
	TODAYS_PRICE(7683),
	AFTER_HOUR_CHANGE(7681),
	AFTER_HOUR_CHANGE_PCT(7682);

	private final int m_tag;

	MarketDataUnit(int tag)
	{
		m_tag= tag;
	}

	public int getTag()
	{
		return m_tag;
	}
}
