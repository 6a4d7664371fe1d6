package jcolumn;

/**
 * The columns a kind of table can show, and the layouts made of them: by default the columns of the ids, in their
 * order and at their default widths.
 */
public class ColumnLayoutSet
{
	private final String m_uniqueId;
	private final int[] m_columnIds;
	private final int[] m_widths;
	private final Columns m_columns= new Columns();

	public ColumnLayoutSet(String uniqueId, int[] columnIds, int[] widths)
	{
		m_uniqueId= uniqueId;
		m_columnIds= columnIds;
		m_widths= widths;
	}

	/** The columns the layouts take by id. */
	public Columns getColumns()
	{
		return m_columns;
	}

	public Layout createDefaultLayout()
	{
		Layout layout= new Layout(m_uniqueId);
		for(int i= 0; i < m_columnIds.length; i++)
		{
			Column column= m_columns.findById(m_columnIds[i]);
			if(column == null)
				continue;
			column.setWidth(m_widths[i]);
			layout.addColumn(column);
		}
		return layout;
	}

	/** A layout for a new table. */
	public Layout createLayout()
	{
		return createDefaultLayout();
	}
}
