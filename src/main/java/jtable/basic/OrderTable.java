package jtable.basic;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import jclient.TableRow;
import jclient.ValueHolder;

/**
 * A table of row objects. Every cell of a row holds the row object itself; the cell's column
 * renders it, says whether it is editable and applies an edited value to it.
 */
public class OrderTable extends AbstractTableModel
{
	private final ColumnList m_columns;
	private final List<Object> m_rows= new ArrayList<Object>();

	public OrderTable( ColumnList columns)
	{
		m_columns= columns;
	}

	/** A table whose columns are added to getColumns() later. */
	protected OrderTable()
	{
		this( new ColumnList());
	}

	/** The columns, in model order; a subclass may hand out its own list of them. */
	public List<? extends IColumn> getColumns()
	{
		return m_columns;
	}

	public IColumn getColumn( int column)
	{
		return m_columns.get( column);
	}

	public Object getRow( int row)
	{
		return m_rows.get( row);
	}

	/** The row objects, in order. */
	public List<Object> getRows()
	{
		return new ArrayList<Object>( m_rows);
	}

	public int indexOf( Object row)
	{
		return m_rows.indexOf( row);
	}

	public void addRow( Object row)
	{
		m_rows.add( row);
		fireTableRowsInserted( m_rows.size() - 1, m_rows.size() - 1);
	}

	/**
	 * Adds a row for the order line; the row is repainted whenever the order tells its observers
	 * that it changed.
	 */
	public void addOrder( ValueHolder order)
	{
		final TableRow row= new TableRow( order);
		addRow( row);
		order.attach( new Observer()
		{
			public void update( Observable source, Object change)
			{
				SwingUtilities.invokeLater( () -> refreshRow( row));
			}
		});
	}

	/** Removes the row of the order line. */
	public void removeOrder( ValueHolder order)
	{
		for( int index= 0; index < m_rows.size(); index++)
		{
			if( m_rows.get( index) instanceof TableRow && ((TableRow) m_rows.get( index)).getOrder() == order)
			{
				m_rows.remove( index);
				fireTableRowsDeleted( index, index);
				return;
			}
		}
	}

	public void removeAllRows()
	{
		m_rows.clear();
		fireTableDataChanged();
	}

	/** Repaints the cells of the row, after the object it shows has changed. */
	public void refreshRow( Object row)
	{
		int index= m_rows.indexOf( row);
		if( index >= 0)
			fireTableRowsUpdated( index, index);
	}

	public int getRowCount()
	{
		return m_rows.size();
	}

	public int getColumnCount()
	{
		return m_columns.size();
	}

	@Override
	public String getColumnName( int column)
	{
		return getColumn( column).getHeaderText();
	}

	public Object getValueAt( int row, int column)
	{
		return m_rows.get( row);
	}

	@Override
	public boolean isCellEditable( int row, int column)
	{
		return getColumn( column).isEditable( this, m_rows.get( row));
	}

	@Override
	public void setValueAt( Object value, int row, int column)
	{
		getColumn( column).setValue( this, m_rows.get( row), value);
		fireTableRowsUpdated( row, row);
	}

	private RowMetrics m_metrics;

	/** The metric ranges of the rows per column, null for a table without any. */
	public RowMetrics getMetrics()
	{
		return m_metrics;
	}

	public void setMetrics( RowMetrics metrics)
	{
		m_metrics= metrics;
	}

	/** Gives a cell component the table's colours and font, selected or not. */
	public void applyCellStyle( javax.swing.JTable table, java.awt.Component component, int row, int column, boolean selected, boolean hasFocus)
	{
		component.setBackground( selected ? table.getSelectionBackground() : table.getBackground());
		component.setForeground( selected ? table.getSelectionForeground() : table.getForeground());
		component.setFont( table.getFont());
	}
}
