package jattrib.attribs.orderdef;

import belvalio.OrderDefault;

import jclient.ValueHolder;

import trader.common.tag.ExerciseTags;

/**
 * The profit offset of scale orders.
 */
public class ScaleProfitOffsetDefault extends OrderDefaultAttribute
{
	public static final ScaleProfitOffsetDefault INSTANCE= new ScaleProfitOffsetDefault();

	private ScaleProfitOffsetDefault()
	{
		super(7053, ExerciseTags.SCALE_PROFIT_OFFSET);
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
		return Double.valueOf(defaults.getScale().getProfitOffset());
	}

	@Override
	public void copy(OrderDefault from, OrderDefault to)
	{
		to.getScale().setProfitOffset(from.getScale().getProfitOffset());
	}
}
