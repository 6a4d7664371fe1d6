package feature.market;

/**
 * The state of a contract's market data as a row reads it.
 */
public class MdStatus
{
	private final double m_midPrice;

	public MdStatus(double midPrice)
	{
		m_midPrice= midPrice;
	}

	/** Double.MAX_VALUE while bid or ask is missing. */
	public double getMidPrice()
	{
		return m_midPrice;
	}
}
