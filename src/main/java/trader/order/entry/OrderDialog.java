package trader.order.entry;

/**
 * Order entry: what it is opened to do with an order.
 */
public class OrderDialog
{
	/** What order entry does with the order it shows. */
	public enum Action
	{
		/** A sent order, to be looked at. */
		VIEW
	}
}
