package jtable.layout;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import jclient.TableRow;

import jcolumn.Layout;

import jtable.jtsrow.RowBase;

import trader.common.data.table.TableFilter;

/**
 * A table model whose columns come from a layout and whose rows come from its controller's
 * source; the model also holds rows it makes itself. Each cell holds its row, from which the
 * column renderers read what they show.
 */
public class BaseTableModel extends AbstractTableModel
{
	private final Layout m_layout;
	private final TableController m_controller;
	private final boolean m_grouped;
	private final List<Object> m_rows= new ArrayList<Object>();
	private int m_columnCount;

	/** off: the rows are not grouped. */
	public BaseTableModel( Layout layout, RowTypeClass rowTypes, boolean off)
	{
		this( layout, rowTypes, null, off);
	}

	public BaseTableModel( Layout layout, RowTypeClass rowTypes, TableFilter filter, boolean off)
	{
		m_layout= layout;
		m_controller= new TableController( rowTypes, filter);
		m_grouped= !off;
		m_columnCount= layout.getColumnCount();
	}

	public TableController getController()
	{
		return m_controller;
	}

	public TableSource getModel()
	{
		return m_controller.getSource();
	}

	public boolean isGrouped()
	{
		return m_grouped;
	}

	@Override
	public int getRowCount()
	{
		return m_rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return m_columnCount;
	}

	@Override
	public String getColumnName( int column)
	{
		return m_layout.getColumnName( column);
	}

	@Override
	public Object getValueAt( int row, int column)
	{
		return m_rows.get( row);
	}

	/** The row at the index, or null when the entry there is not a table row. */
	public TableRow getRow( int index)
	{
		Object row= m_rows.get( index);
		return row instanceof TableRow ? (TableRow) row : null;
	}

	public void insertRow( Object row, int index)
	{
		m_rows.add( index, row);
	}

	/** Removes the row and returns the index it had, or -1 when the model does not hold it. */
	public int deleteRow( RowBase row)
	{
		int index= m_rows.indexOf( row);
		if( index >= 0)
			m_rows.remove( index);
		return index;
	}

	public void removeRow( int index)
	{
		m_rows.remove( index);
	}

	/** Takes up the layout's columns, when they have changed since the model last read them. */
	protected void prepareColumns()
	{
		int count= m_layout.getColumnCount();
		if( count != m_columnCount)
		{
			m_columnCount= count;
			fireTableStructureChanged();
		}
	}

	/** Repaints the row, if the model holds it. */
	public void updateRow( RowBase row)
	{
		int index= m_rows.indexOf( row);
		if( index >= 0)
			fireTableRowsUpdated( index, index);
	}

	/** Called before the row takes the display mode: the row is repainted when its mode changes. */
	public void updateDisplayMode( RowBase row, int mode)
	{
		if( row.getDisplayMode() != mode)
			updateRow( row);
	}

	/** Replaces all rows with those the controller picks from its source. */
	public void reload()
	{
		m_rows.clear();
		m_rows.addAll( m_controller.load());
		fireTableDataChanged();
	}

	public void destroy()
	{
		m_rows.clear();
		fireTableDataChanged();
	}
}
