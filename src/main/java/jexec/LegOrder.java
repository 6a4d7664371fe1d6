package jexec;

/**
 * A leg's order in a segment of a combo order's execution: the back-end's id of it, its order line and what of it
 * filled.
 */
public class LegOrder
{
	private final int m_orderId;
	private final LegOrderLine m_order;
	private int m_filled;

	public LegOrder(int orderId, LegOrderLine order)
	{
		m_orderId= orderId;
		m_order= order;
	}

	public int getOrderId()
	{
		return m_orderId;
	}

	public LegOrderLine getOrder()
	{
		return m_order;
	}

	public int getFilled()
	{
		return m_filled;
	}

	void setFilled(int filled)
	{
		m_filled= filled;
	}
}
