package jextend;

/**
 * The code of a back-end message.
 */
public class ErrorCode
{
	private final int m_value;

	public ErrorCode(int value)
	{
		m_value= value;
	}

	public int getValue()
	{
		return m_value;
	}
}
