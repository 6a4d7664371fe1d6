package trader.order;

import jfix.FixOrderState;

/**
 * Whether the back-end took an entry's order.
 */
public class OrderAcceptance
{
	/** The order was submitted or has filled. */
	public static boolean isAccepted(OrderEntry entry)
	{
		FixOrderState state= entry.getOrder().getState();
		return state == FixOrderState.S || state == FixOrderState.DONE;
	}
}
