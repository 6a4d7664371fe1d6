/*
 * Paints a quote monitor cell in three steps: it resets the colours, lets the default renderer
 * apply the value and selection, then hands itself to the model row to paint the cell for the
 * model column.
 */
package trader.qx;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jtable.jtsrow.CellContext;

/**
 * Paints each cell of the quote monitor through its row, which lets its column render it.
 */
class QuoteCellRenderer extends DefaultTableCellRenderer implements CellContext
{
	private final QuotePage m_page;

	QuoteCellRenderer(QuotePage page)
	{
		m_page= page;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Null colours make the default renderer fall back to the table's colours, so colours a
		// row set on an earlier cell don't carry over.
		setForeground(null);
		setBackground(null);
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		m_page.getRow(table.convertRowIndexToModel(row)).paintCell(this, m_page.getColumn(table.convertColumnIndexToModel(column)), this, isSelected, hasFocus);
		return this;
	}
}
