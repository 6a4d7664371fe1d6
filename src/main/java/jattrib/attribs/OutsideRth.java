package jattrib.attribs;

import jattrib.Attribute;

import jclient.ValueHolder;

import jfix.SecType;

import trader.common.tag.ExerciseTags;

/**
 * Lets the order fill outside the regular trading hours: for priced orders of stocks, futures and options.
 */
public class OutsideRth extends Attribute
{
	public static final OutsideRth INSTANCE= new OutsideRth();

	private OutsideRth()
	{
		super(7020, ExerciseTags.OUTSIDE_RTH);
	}

	@Override
	public boolean isApplicable(ValueHolder order)
	{
		SecType type= order.getHandle().getSecType();
		return (type == SecType.STK || type == SecType.FUT || type == SecType.OPT) && !order.getOrderType().isMarket();
	}
}
