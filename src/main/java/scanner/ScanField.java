package scanner;

import jtable.basic.IRowsMetrics;

/**
 * A field the scan can show, sort and filter by: its column id, its code at the back-end, its title
 * and how its values read.
 */
public class ScanField
{
	private final int m_id;
	private final String m_code;
	private final String m_title;
	private final IRowsMetrics.MetricRange m_range;
	private final boolean m_sortable;
	private final boolean m_filterable;

	ScanField(int id, String code, String title, IRowsMetrics.MetricRange range, boolean sortable, boolean filterable)
	{
		m_id= id;
		m_code= code;
		m_title= title;
		m_range= range;
		m_sortable= sortable;
		m_filterable= filterable;
	}

	public int getId()
	{
		return m_id;
	}

	public String getCode()
	{
		return m_code;
	}

	public String getTitle()
	{
		return m_title;
	}

	/** How the field's metric bounds read; null for a text field. */
	public IRowsMetrics.MetricRange getRange()
	{
		return m_range;
	}

	public boolean isNumeric()
	{
		return m_range != null;
	}

	public boolean isSortable()
	{
		return m_sortable;
	}

	public boolean isFilterable()
	{
		return m_filterable;
	}
}
