package jclient;

/**
 * The reference an order goes by at the back-end.
 */
public class OrderRef
{
	private final int m_value;

	public OrderRef(int value)
	{
		m_value= value;
	}

	public int getValue()
	{
		return m_value;
	}
}
