package jclient;

/**
 * A change of a contract's market-data record.
 */
public class RecordEvent
{
	private final ValueHandle m_source;

	public RecordEvent(ValueHandle source)
	{
		m_source= source;
	}

	public ValueHandle getSource()
	{
		return m_source;
	}
}
