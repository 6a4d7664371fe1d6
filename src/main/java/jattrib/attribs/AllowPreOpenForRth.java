package jattrib.attribs;

import jattrib.Attribute;

import jclient.ValueHolder;

import jfix.SecType;

import jibtypes.OrderType;

import trader.common.tag.ExerciseTags;

/**
 * Lets a regular-hours order take part in the pre-open: for stock limit orders only.
 */
public class AllowPreOpenForRth extends Attribute
{
	public static final AllowPreOpenForRth INSTANCE= new AllowPreOpenForRth();

	private AllowPreOpenForRth()
	{
		super(7021, ExerciseTags.ALLOW_PRE_OPEN);
	}

	@Override
	public boolean isApplicable(ValueHolder order)
	{
		return order.getHandle().getSecType() == SecType.STK && order.getOrderType() == OrderType.LIMIT;
	}
}
