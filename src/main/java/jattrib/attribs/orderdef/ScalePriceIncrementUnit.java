package jattrib.attribs.orderdef;

import belvalio.OrderDefault;

import jclient.ValueHolder;

import trader.common.tag.ExerciseTags;

/**
 * The unit of the price increment of scale orders.
 */
public class ScalePriceIncrementUnit extends OrderDefaultAttribute
{
	public static final ScalePriceIncrementUnit INSTANCE= new ScalePriceIncrementUnit();

	private ScalePriceIncrementUnit()
	{
		super(7052, ExerciseTags.SCALE_PRICE_INCREMENT_UNIT);
	}

	/** Scale settings apply to the security types that take scale orders. */
	@Override
	public boolean isApplicable(ValueHolder order)
	{
		return order.getHandle().getSecType().supportsScale();
	}

	@Override
	public Object getValue(OrderDefault defaults)
	{
		return defaults.getScale().getPriceIncrementUnit();
	}

	@Override
	public void copy(OrderDefault from, OrderDefault to)
	{
		to.getScale().setPriceIncrementUnit(from.getScale().getPriceIncrementUnit());
	}
}
