package trader.common;

import jclient.ValueHandle;

import jutils.Logger;

/**
 * The price an order's amounts are worked out with, on its contract's price grid; Double.MAX_VALUE when there is none.
 */
public class OrderPrice
{
	private final double m_value;
	private final AmountPrice.Source m_source;

	private OrderPrice(double value, AmountPrice.Source source)
	{
		m_value= value;
		m_source= source;
	}

	public static OrderPrice create(ValueHandle contract, double price, AmountPrice.Source source)
	{
		return new OrderPrice(Logger.isValid(price) ? contract.getMarketRule().roundPrice(price) : Double.MAX_VALUE, source);
	}

	public double getValue()
	{
		return m_value;
	}

	/** "190.12 (LIMIT_PRICE)" */
	@Override
	public String toString()
	{
		return m_value + " (" + m_source + ")";
	}
}
