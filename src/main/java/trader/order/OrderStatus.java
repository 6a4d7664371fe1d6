package trader.order;

import jclient.ValueHolder;

import jfix.FixOrderState;

/**
 * A status an order is put into on this side, before or instead of the back-end: its state and its text.
 */
public class OrderStatus
{
	/** An attached order that was built but dropped because its group failed the checks. */
	public static final OrderStatus DISCARDED= new OrderStatus(FixOrderState.V, "Discarded");

	private final FixOrderState m_state;
	private final String m_text;

	protected OrderStatus(FixOrderState state, String text)
	{
		m_state= state;
		m_text= text;
	}

	public void applyTo(ValueHolder order)
	{
		order.applyStatus(m_state, m_text);
	}
}
