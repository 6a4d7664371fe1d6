package jattrib.attribs;

import belvalio.PriceTypeQuantityUnit;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * The price a preset offset of an order was taken from, and that offset: later rules rescale the offset when the
 * order's own price moves away from it.
 */
public class BasePresetReferencePrice extends Attribute
{
	private final double m_referencePrice;
	private final PriceTypeQuantityUnit m_offset;

	public BasePresetReferencePrice(double referencePrice, PriceTypeQuantityUnit offset)
	{
		super(7040, ExerciseTags.ATTACHED_PRICE);
		m_referencePrice= referencePrice;
		m_offset= offset;
	}

	public double getReferencePrice()
	{
		return m_referencePrice;
	}

	public PriceTypeQuantityUnit getOffset()
	{
		return m_offset;
	}
}
