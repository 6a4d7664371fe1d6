package jattrib.attribs.orderdef;

import belvalio.OrderDefault;

import jclient.ValueHolder;

import trader.common.tag.ExerciseTags;

/**
 * The unit of the profit offset of scale orders.
 */
public class ScaleProfitOffsetUnit extends OrderDefaultAttribute
{
	public static final ScaleProfitOffsetUnit INSTANCE= new ScaleProfitOffsetUnit();

	private ScaleProfitOffsetUnit()
	{
		super(7054, ExerciseTags.SCALE_PROFIT_OFFSET_UNIT);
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
		return defaults.getScale().getProfitOffsetUnit();
	}

	@Override
	public void copy(OrderDefault from, OrderDefault to)
	{
		to.getScale().setProfitOffsetUnit(from.getScale().getProfitOffsetUnit());
	}
}
