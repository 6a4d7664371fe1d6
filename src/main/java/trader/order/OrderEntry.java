package trader.order;

import jclient.ValueHolder;

/**
 * An entry of an order window: the order it edits.
 */
public interface OrderEntry
{
	ValueHolder getOrder();
}
