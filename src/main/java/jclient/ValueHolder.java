package jclient;

/**
 * An order line: the contract it trades.
 */
public class ValueHolder
{
	private final ValueHandle m_handle;

	public ValueHolder(ValueHandle handle)
	{
		m_handle= handle;
	}

	public ValueHandle getHandle()
	{
		return m_handle;
	}
}
