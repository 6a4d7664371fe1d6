package jattrib.attribs.orderdef;

import belvalio.OrderDefault;

import jclient.ValueHolder;

import trader.common.tag.ExerciseTags;

/**
 * The price increment of scale orders.
 */
public class ScalePriceIncrementDefault extends OrderDefaultAttribute
{
	public static final ScalePriceIncrementDefault INSTANCE= new ScalePriceIncrementDefault();

	private ScalePriceIncrementDefault()
	{
		super(7051, ExerciseTags.SCALE_PRICE_INCREMENT);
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
		return Double.valueOf(defaults.getScale().getPriceIncrement());
	}

	@Override
	public void copy(OrderDefault from, OrderDefault to)
	{
		to.getScale().setPriceIncrement(from.getScale().getPriceIncrement());
	}
}
