package trader.order;

import java.util.ArrayList;

import jclient.ValueHolder;

/**
 * A list of orders.
 */
public class OrderList extends ArrayList<ValueHolder>
{
	/** Puts every order of the list into the status. */
	public void setStatus(OrderStatus status)
	{
		for(ValueHolder order : this)
			status.applyTo(order);
	}
}
