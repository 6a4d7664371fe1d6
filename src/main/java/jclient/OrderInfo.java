package jclient;

/**
 * What the back-end's reports say of an order beyond its state: a transmitted order that is no longer working takes no
 * changes.
 */
public class OrderInfo
{
	private final ValueHolder m_order;

	public OrderInfo(ValueHolder order)
	{
		m_order= order;
	}

	public boolean isReadOnly()
	{
		return m_order.isTransmitted() && !m_order.isActive();
	}
}
