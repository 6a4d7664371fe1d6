package trader.order;

import jclient.ValueHolder;

/**
 * Makes the child orders of a parent.
 */
public interface OrderFactory
{
	/** A new order line for the parent's contract, with the parent's presets. */
	ValueHolder createOrder(ValueHolder parent);
}
