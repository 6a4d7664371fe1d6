package trader.common;

/**
 * The groups the columns of the order tables are listed under.
 */
public enum ColumnGroup
{
	ATTACHED("Attached Orders");

	private final String m_key;

	ColumnGroup(String key)
	{
		m_key= key;
	}

	public String getKey()
	{
		return m_key;
	}
}
