package jtable.basic;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import jcolumn.Column;
import jcolumn.ColumnLayoutSet;
import jcolumn.Layout;

/**
 * A table model of row objects whose columns come from a layout of the column set: each cell holds its row object,
 * which the cell's column shows and edits.
 */
public abstract class RowTableModel extends AbstractTableModel
{
	private final Layout m_layout;
	private final RowList m_rows= new RowList();

	protected RowTableModel(ColumnLayoutSet columns)
	{
		m_layout= columns.createLayout();
	}

	public Layout getLayout()
	{
		return m_layout;
	}

	public RowCollection getModel()
	{
		return m_rows;
	}

	/** The position of the row object among the rows that count as legs; legIndex when the row is not one. */
	public abstract int getLegIndex(Object value, int legIndex);

	public abstract TableCellRenderer getCellRenderer(int rowIdx, int colIdx);

	public int getRowCount()
	{
		return getModel().size();
	}

	public int getColumnCount()
	{
		return m_layout.getColumns().size();
	}

	@Override
	public String getColumnName(int colIdx)
	{
		return m_layout.getColumn(colIdx).getHeaderText();
	}

	public Column getColumnAt(int colIdx, int rowIdx)
	{
		return m_layout.getColumn(colIdx);
	}

	public Object getRowObject(int rowIdx, int colIdx)
	{
		return rowIdx < getModel().size() ? getModel().get(rowIdx) : null;
	}

	public Object getValueAt(int rowIdx, int colIdx)
	{
		return getRowObject(rowIdx, colIdx);
	}

	@Override
	public boolean isCellEditable(int rowIdx, int colIdx)
	{
		return getColumnAt(colIdx, rowIdx).isEditable(null, getRowObject(rowIdx, colIdx));
	}

	@Override
	public void setValueAt(Object value, int rowIdx, int colIdx)
	{
		getColumnAt(colIdx, rowIdx).setValue(null, getRowObject(rowIdx, colIdx), value);
		fireTableDataChanged();
	}

	/** Gives a cell the table's colours and font, selected or not. */
	public void customizeRenderer(JTable table, Component comp, int rowIdx, int colIdx, boolean isSelected, boolean hasFocus)
	{
		comp.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		comp.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		comp.setFont(table.getFont());
	}

	public void destroy()
	{
		m_rows.clear();
		fireTableDataChanged();
	}
}
