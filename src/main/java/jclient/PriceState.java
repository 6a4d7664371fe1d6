package jclient;

/**
 * The prices of an order at one moment: its limit and aux prices.
 */
public class PriceState
{
	private final double m_limitPrice;
	private final double m_auxPrice;

	public PriceState(double limitPrice, double auxPrice)
	{
		m_limitPrice= limitPrice;
		m_auxPrice= auxPrice;
	}

	public double getLimitPrice()
	{
		return m_limitPrice;
	}

	public double getAuxPrice()
	{
		return m_auxPrice;
	}
}
