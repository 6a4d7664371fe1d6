package jclient.record;

import java.util.EnumMap;
import java.util.Map;

/**
 * The prices of a contract's market data by their unit; Double.MAX_VALUE for a price that has not
 * arrived.
 */
public class QuotePrices
{
	/** One price of the record. */
	public static class Price
	{
		private final double m_price;

		Price(double price)
		{
			m_price= price;
		}

		public double getPrice()
		{
			return m_price;
		}
	}

	private final Map<MarketDataUnit, Double> m_prices= new EnumMap<MarketDataUnit, Double>(MarketDataUnit.class);

	public synchronized void set(MarketDataUnit unit, double price)
	{
		m_prices.put(unit, Double.valueOf(price));
	}

	public synchronized double get(MarketDataUnit unit)
	{
		Double price= m_prices.get(unit);
		return price == null ? Double.MAX_VALUE : price.doubleValue();
	}

	public double getLast()
	{
		return get(MarketDataUnit.LAST_PRICE);
	}

	public Price getFor(MarketDataUnit unit)
	{
		return new Price(get(unit));
	}
}
