package belvalio;

import jclient.PriceType;

import trader.order.Unit;

/**
 * A price set relative to another: the price it starts from, the shift and the unit of the shift.
 */
public class PriceTypeQuantityUnit
{
	private final PriceType m_priceType;
	private final double m_shift;
	private final Unit m_unit;
	private final boolean m_notValidable;

	public PriceTypeQuantityUnit(PriceType priceType, double shift, Unit unit, boolean notValidable)
	{
		m_priceType= priceType;
		m_shift= shift;
		m_unit= unit;
		m_notValidable= notValidable;
	}

	public PriceType getPriceType()
	{
		return m_priceType;
	}

	public double getShift()
	{
		return m_shift;
	}

	public Unit getUnit()
	{
		return m_unit;
	}

	/** The price is not checked against the contract's price grid. */
	public boolean isNotValidable()
	{
		return m_notValidable;
	}

	public PriceTypeQuantityUnit copy()
	{
		return new PriceTypeQuantityUnit(m_priceType, m_shift, m_unit, m_notValidable);
	}

	@Override
	public boolean equals(Object other)
	{
		if(!(other instanceof PriceTypeQuantityUnit))
			return false;
		PriceTypeQuantityUnit unit= (PriceTypeQuantityUnit)other;
		return m_priceType == unit.m_priceType && m_shift == unit.m_shift && m_unit == unit.m_unit && m_notValidable == unit.m_notValidable;
	}

	@Override
	public int hashCode()
	{
		return m_priceType.hashCode() * 31 + Double.hashCode(m_shift) * 7 + m_unit.hashCode();
	}

	/** The same shift and unit from another price. */
	public PriceTypeQuantityUnit forType(PriceType priceType)
	{
		return new PriceTypeQuantityUnit(priceType, m_shift, m_unit, m_notValidable);
	}

	/** The same price with another shift. */
	public PriceTypeQuantityUnit withValue(double shift)
	{
		return new PriceTypeQuantityUnit(m_priceType, shift, m_unit, m_notValidable);
	}

	/** The shift in money: a shift in ticks takes the step of the presets. */
	public PriceTypeQuantityUnit resolve(OrderDefault defaults)
	{
		if(m_unit != Unit.RELATIVE || defaults == null)
			return this;
		return new PriceTypeQuantityUnit(m_priceType, m_shift * defaults.getStep(), Unit.AMOUNT, m_notValidable);
	}
}
