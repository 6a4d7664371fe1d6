package trader.order;

import jclient.ValueHolder;

/**
 * An attached-order entry that takes the orders as they are made and leaves them to the one that asked for them.
 */
public interface OrderAcceptor extends AttachedEntry
{
	boolean accepts();

	default void accept(ValueHolder parent, ValueHolder order)
	{
	}
}
