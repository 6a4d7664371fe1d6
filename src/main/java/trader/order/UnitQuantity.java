/*
 * An immutable size paired with its Unit, compared and hashed by both parts together.
 */
package trader.order;

/**
 * A size with the unit it is given in.
 */
public class UnitQuantity
{
	private final double m_quantity;
	private final Unit m_unit;

	public UnitQuantity(double quantity, Unit unit)
	{
		m_quantity= quantity;
		m_unit= unit;
	}

	public double getQuantity()
	{
		return m_quantity;
	}

	public Unit getUnit()
	{
		return m_unit;
	}

	@Override
	public boolean equals(Object other)
	{
		// Quantities are compared exactly with ==, so 1.5 PERCENT equals only another 1.5 PERCENT;
		// units are compared by identity, and two null units count as equal.
		return other instanceof UnitQuantity && ((UnitQuantity) other).m_quantity == m_quantity && ((UnitQuantity) other).m_unit == m_unit;
	}

	@Override
	public int hashCode()
	{
		// A null unit adds 0, which matches equals treating two null units as equal.
		return Double.hashCode(m_quantity) * 31 + (m_unit == null ? 0 : m_unit.hashCode());
	}

	@Override
	public String toString()
	{
		return m_quantity + " " + m_unit;
	}
}
