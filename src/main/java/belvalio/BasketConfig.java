package belvalio;

/**
 * The settings of a basket: the index-arbitrage answer last given (basket.arbKey), when a basket is a program trade
 * (basket.program.size stocks or more) and when a big one (basket.big.amount or more), and the round lot of its sizes
 * (basket.lot.size).
 */
public class BasketConfig
{
	private final Settings m_settings;
	private final TitleFormatter m_formatter;

	public BasketConfig(Settings settings, String basketName)
	{
		m_settings= settings;
		m_formatter= new TitleFormatter(basketName);
	}

	/** Null before the question was first answered. */
	public String getArbKey()
	{
		String key= m_settings.get("basket.arbKey", "");
		return key.isEmpty() ? null : key;
	}

	public void setArbKey(String key)
	{
		m_settings.set("basket.arbKey", key);
	}

	public TitleFormatter getFormatter()
	{
		return m_formatter;
	}

	public int getProgramSize()
	{
		return m_settings.getInt("basket.program.size", 10);
	}

	public double getBigAmount()
	{
		return Double.parseDouble(m_settings.get("basket.big.amount", "1000000"));
	}

	public int getLotSize()
	{
		return m_settings.getInt("basket.lot.size", 1);
	}
}
