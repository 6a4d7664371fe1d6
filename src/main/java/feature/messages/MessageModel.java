package feature.messages;

/**
 * The value a message field shows.
 */
public class MessageModel
{
	private Object m_value;

	public Object getValue()
	{
		return m_value;
	}

	public void setValue(Object value)
	{
		m_value= value;
	}
}
