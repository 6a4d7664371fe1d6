package belvalio;

import trader.order.Unit;

/**
 * The scale-order part of the presets: the price increment and the profit offset, each in its unit.
 */
public class ScaleSettings
{
	private double m_priceIncrement= Double.MAX_VALUE;
	private Unit m_priceIncrementUnit= Unit.AMOUNT;
	private double m_profitOffset= Double.MAX_VALUE;
	private Unit m_profitOffsetUnit= Unit.AMOUNT;

	/** The raw increment; Double.MAX_VALUE when none is set. */
	public double getPriceIncrement()
	{
		return m_priceIncrement;
	}

	public void setPriceIncrement(double priceIncrement)
	{
		m_priceIncrement= priceIncrement;
	}

	public Unit getPriceIncrementUnit()
	{
		return m_priceIncrementUnit;
	}

	public void setPriceIncrementUnit(Unit unit)
	{
		m_priceIncrementUnit= unit;
	}

	/** The raw offset; Double.MAX_VALUE when none is set. */
	public double getProfitOffset()
	{
		return m_profitOffset;
	}

	public void setProfitOffset(double profitOffset)
	{
		m_profitOffset= profitOffset;
	}

	public Unit getProfitOffsetUnit()
	{
		return m_profitOffsetUnit;
	}

	public void setProfitOffsetUnit(Unit unit)
	{
		m_profitOffsetUnit= unit;
	}

	public void copyFrom(ScaleSettings other)
	{
		m_priceIncrement= other.m_priceIncrement;
		m_priceIncrementUnit= other.m_priceIncrementUnit;
		m_profitOffset= other.m_profitOffset;
		m_profitOffsetUnit= other.m_profitOffsetUnit;
	}
}
