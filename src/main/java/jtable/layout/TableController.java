package jtable.layout;

import java.util.ArrayList;
import java.util.List;

import jclient.TableRow;

import trader.common.data.table.TableFilter;

/**
 * Joins a table model to the source of its rows, and picks the rows of the model's kinds that pass
 * its filter, if it has one.
 */
public class TableController
{
	private final TableSource m_source= new TableSource();
	private final RowTypeClass m_rowTypes;
	private final TableFilter m_filter;

	TableController( RowTypeClass rowTypes, TableFilter filter)
	{
		m_rowTypes= rowTypes;
		m_filter= filter;
	}

	public TableSource getSource()
	{
		return m_source;
	}

	List<TableRow> load()
	{
		List<TableRow> rows= new ArrayList<TableRow>();
		if( m_source.getData() != null)
		{
			for( TableRow row : m_source.getData())
			{
				if( m_rowTypes.contains( row) && ( m_filter == null || m_filter.accepts( row)))
					rows.add( row);
			}
		}
		return rows;
	}
}
