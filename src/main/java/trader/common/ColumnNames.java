package trader.common;

/**
 * The names of the column groups of the order tables.
 */
public enum ColumnNames
{
	ORDER_COLUMN("Order");

	private final String m_label;

	ColumnNames(String label)
	{
		m_label= label;
	}

	public String getLabel()
	{
		return m_label;
	}
}
