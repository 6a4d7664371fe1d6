package trader.order;

import jclient.PriceType;

/**
 * How an attached order's price is found: the price it starts from, the distance and its unit, and whether the
 * distance turns with the parent's side.
 */
public class PriceSpec
{
	private final PriceType m_priceType;
	private final double m_offset;
	private final Unit m_unit;
	private final boolean m_applySide;
	private final boolean m_notValidable;

	public PriceSpec(PriceType priceType, double offset, Unit unit, boolean applySide, boolean notValidable)
	{
		m_priceType= priceType;
		m_offset= offset;
		m_unit= unit;
		m_applySide= applySide;
		m_notValidable= notValidable;
	}

	public PriceType getPriceType()
	{
		return m_priceType;
	}

	public double getOffset()
	{
		return m_offset;
	}

	public Unit getUnit()
	{
		return m_unit;
	}

	public boolean isApplySide()
	{
		return m_applySide;
	}

	/** The price is not rounded to the contract's price grid. */
	public boolean isNotValidable()
	{
		return m_notValidable;
	}
}
