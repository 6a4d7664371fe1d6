package jfix;

import jibtypes.OrderType;

/**
 * What the order types mean for a group of orders.
 */
public class OrderTypes
{
	/** An order that opens a position: it carries no stop trigger. */
	public static boolean isEntry(OrderType type)
	{
		return type != OrderType.NONE && !type.hasAuxPrice();
	}
}
