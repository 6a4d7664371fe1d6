package jutils;

/**
 * A flag that an inner class can set.
 */
public class BooleanHolder
{
	private boolean m_value;

	public BooleanHolder(boolean value)
	{
		m_value= value;
	}

	public boolean get()
	{
		return m_value;
	}

	public void set(boolean value)
	{
		m_value= value;
	}
}
