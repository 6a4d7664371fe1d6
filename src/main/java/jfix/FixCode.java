package jfix;

import jibtypes.OrderType;

/**
 * What the back-end takes as the aux price of an order type: any price, or zero only.
 */
public enum FixCode
{
	ANY, ZERO_ONLY;

	/** Pegged-to-market orders take no offset. */
	public static FixCode of(OrderType type)
	{
		return type == OrderType.PEGGED ? ZERO_ONLY : ANY;
	}
}
