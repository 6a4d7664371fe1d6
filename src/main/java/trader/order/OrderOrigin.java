package trader.order;

import jclient.ValueHolder;

/**
 * Where an order comes from: the user, a parent's presets (attached), a basket or a side reversal.
 */
public enum OrderOrigin implements OrderFactory
{
	MANUAL, ATTACHED, BASKET, REVERSAL;

	public ValueHolder createOrder(ValueHolder parent)
	{
		ValueHolder order= new ValueHolder(parent.getHandle(), this);
		order.setOrderDefault(parent.getOrderDefault());
		order.setTif(parent.getTif());
		return order;
	}
}
