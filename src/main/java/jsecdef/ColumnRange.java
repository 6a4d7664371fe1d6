package jsecdef;

/**
 * The values chosen for a column of a combo strategy: rows whose value for the column is among them (or on the wanted
 * side of them) fit the strategy.
 */
public class ColumnRange
{
	private final ColumnIdEnum m_column;
	private final Object[] m_bounds;

	public ColumnRange(ColumnIdEnum column, Object[] bounds)
	{
		m_column= column;
		m_bounds= bounds;
	}

	/** The row's value for the column. */
	public Object extract(SecDefRow row)
	{
		return row.getRawValue(m_column, false);
	}

	public Object[] getBounds()
	{
		return m_bounds;
	}

	/** Orders two values of the column; a missing value comes first. */
	@SuppressWarnings("unchecked")
	public int compare(Object value, Object bound)
	{
		if(value == null || bound == null)
			return value == null ? (bound == null ? 0 : -1) : 1;
		return ((Comparable<Object>) value).compareTo(bound);
	}
}
