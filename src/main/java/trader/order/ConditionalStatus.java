package trader.order;

import jfix.FixOrderState;

/**
 * The status of an order that waits for its conditions; some conditions forbid attaching orders to it.
 */
public class ConditionalStatus extends OrderStatus
{
	private final boolean m_attachAllowed;

	public ConditionalStatus(String text, boolean attachAllowed)
	{
		super(FixOrderState.PENDING, text);
		m_attachAllowed= attachAllowed;
	}

	public boolean isAttachAllowed()
	{
		return m_attachAllowed;
	}
}
