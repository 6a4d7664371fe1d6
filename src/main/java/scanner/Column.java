package scanner;

import scanner.sidecar.vehicle.ScannerSortList;

/**
 * A column of a scanner template: the field it shows (its id), how it shows it, and the sorts the
 * scan applies to it.
 */
public class Column
{
	private final int m_id;
	private DisplayType m_displayType= DisplayType.DATA;
	private ScannerSortList m_sortList= new ScannerSortList();

	public Column(int fieldId)
	{
		m_id= fieldId;
	}

	public int getId()
	{
		return m_id;
	}

	/** The field's code, as the back-end names it. */
	public String getKey()
	{
		return ScanFields.codeOf(m_id);
	}

	public DisplayType getDisplayType()
	{
		return m_displayType;
	}

	public void setDisplayType(DisplayType displayType)
	{
		m_displayType= displayType;
	}

	/** The sorts applied to the column; never null. */
	public ScannerSortList getSortList()
	{
		return m_sortList;
	}

	/** null clears the sorts. */
	public void setSortList(ScannerSortList sortList)
	{
		m_sortList= sortList == null ? new ScannerSortList() : sortList;
	}

	public Column copy()
	{
		Column copy= new Column(m_id);
		copy.m_displayType= m_displayType;
		copy.m_sortList= m_sortList.copy();
		return copy;
	}
}
