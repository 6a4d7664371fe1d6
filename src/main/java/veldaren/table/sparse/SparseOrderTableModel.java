package veldaren.table.sparse;

import jattrib.Attribute;

import jclient.TableRow;
import jclient.ValueHolder;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.basic.IColumn;

/**
 * The one row of a sparse order table: the order the controller gives it, in the layout's columns. Edited values reach
 * their columns with the table's host as their table.
 */
public class SparseOrderTableModel extends SparseTableModel
{
	private final TableHost host;

	public SparseOrderTableModel(SparseTableLayoutStyle style, Layout layout, TableHost host)
	{
		super(style, layout, host);
		this.host= host;
	}

	public Layout getLayout()
	{
		return getColumnLayout();
	}

	/** Shows the order, or no row for an empty one. */
	void setOrder(ValueHolder order)
	{
		removeAllRows();
		if(!ValueHolder.isNull(order))
			addRow(new TableRow(order));
	}

	/** The column that shows the attribute; null for none. */
	public Column findColumn(Attribute attribute)
	{
		for(IColumn column : getColumns())
		{
			if(column instanceof Column && ((Column) column).getId() == attribute.getId())
				return (Column) column;
		}
		return null;
	}

	/** The row the column's cell is in; -1 without a row. */
	public int getRowFor(Column column)
	{
		return getRowCount() > 0 ? 0 : -1;
	}

	public int getColumnIndexFor(Column column)
	{
		return getColumns().indexOf(column);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		if(host.getController() != null && !host.getController().isEditable())
			return false;
		return getColumn(column).isEditable(host, getRow(row));
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		getColumn(column).setValue(host, getRow(row), value);
		fireTableRowsUpdated(row, row);
	}

	public void release()
	{
		removeAllRows();
		setRenderer(null);
	}
}
