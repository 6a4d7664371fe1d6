package trader.order;

import jclient.OrderCreator;
import jclient.ValueHolder;

import jutils.Logger;

/**
 * Hears of an order line the order manager has just made, with the request that made it.
 */
public interface OrderCallback
{
	/** Only logs the new order. */
	public static final OrderCallback DEFAULT= new OrderCallback()
	{
		public void onNewOrder(ValueHolder order, OrderCreator request)
		{
			Logger.info("New order " + order);
		}
	};

	void onNewOrder(ValueHolder order, OrderCreator request);
}
