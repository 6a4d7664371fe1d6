package trader.order;

/**
 * A handler of new orders: whether it asks the user anything, and whether it can be removed while orders are made.
 */
public interface OrderHandler
{
	boolean isInteractive();

	boolean isDeletable();
}
