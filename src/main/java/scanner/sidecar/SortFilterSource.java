package scanner.sidecar;

import java.util.ArrayList;
import java.util.List;

import scanner.AdvancedFilter;
import scanner.ScanFields;
import scanner.filter.AbstractFilter;
import scanner.sidecar.vehicle.ScannerSortList;

/**
 * The sorts and filters a template applies to some columns, by column id.
 */
public class SortFilterSource
{
	private final ScannerSortList m_sorts;
	private final AdvancedFilter m_filter;
	private final int[] m_columnIds;

	SortFilterSource(ScannerSortList sorts, AdvancedFilter filter, int[] columnIds)
	{
		m_sorts= sorts;
		m_filter= filter;
		m_columnIds= columnIds;
	}

	public ScannerSortList getSorts(int columnId)
	{
		return m_sorts.forColumn(ScanFields.codeOf(columnId));
	}

	/** The filter on the column's field, or null. */
	public AbstractFilter getFilter(int columnId)
	{
		return m_filter.get(ScanFields.codeOf(columnId));
	}

	public List<AbstractFilter> getFilters()
	{
		List<AbstractFilter> filters= new ArrayList<AbstractFilter>();
		for (int id : m_columnIds)
			if (getFilter(id) != null)
				filters.add(getFilter(id));
		return filters;
	}
}
