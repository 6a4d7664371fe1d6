package jsecdef;

import java.util.EnumMap;
import java.util.Map;

/**
 * The ranges chosen for the columns of a combo strategy; a column without one is not restricted.
 */
public class ColumnRanges
{
	private final Map<ColumnIdEnum, ColumnRange> m_ranges= new EnumMap<ColumnIdEnum, ColumnRange>(ColumnIdEnum.class);

	public ColumnRange getRange(ColumnIdEnum column)
	{
		return m_ranges.get(column);
	}

	/** Chooses the values of the column; none lifts the restriction. */
	public void setRange(ColumnIdEnum column, Object[] values)
	{
		if(values == null || values.length == 0)
			m_ranges.remove(column);
		else
			m_ranges.put(column, new ColumnRange(column, values));
	}
}
