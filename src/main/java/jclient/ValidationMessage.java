package jclient;

/**
 * What a check of an order found: the value concerned (such as name=value) and what is wrong with it.
 */
public class ValidationMessage
{
	private final String m_line;
	private final String m_detail;

	public ValidationMessage(String line, String detail)
	{
		m_line= line;
		m_detail= detail;
	}

	@Override
	public String toString()
	{
		return m_line + ": " + m_detail;
	}
}
