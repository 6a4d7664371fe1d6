package scanner;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

import jclient.TableRow;

import jcolumn.ColumnCategory;
import jcolumn.DisplayColumn;
import jcolumn.TickerColumn;
import jcolumn.sort.SortContext;
import jcolumn.sort.SortableColumn;

import jtable.basic.IRowsMetrics;
import jtable.basic.OrderTable;

/**
 * A column of a scanner table: the value a scan row has for one field, as a number or, for the
 * symbol and description, as text.
 */
public class ScanFieldColumn extends TickerColumn implements DisplayColumn, SortableColumn
{
	private final ScanField m_field;
	private DisplayType m_displayType= DisplayType.DATA;

	public ScanFieldColumn(ScanField field)
	{
		super(field.getId(), field.getId(), ColumnCategory.DEFAULT);
		m_field= field;
		setHeaderText(field.getTitle());
		setTooltip(field.getTitle());
		setAlignment(field.isNumeric() ? SwingConstants.RIGHT : SwingConstants.LEFT);
	}

	@Override
	public String getKey()
	{
		return m_field.getCode();
	}

	/** The symbol column is always shown. */
	@Override
	public boolean isRequired()
	{
		return m_field.getId() == ScanFields.SYMBOL;
	}

	@Override
	public IRowsMetrics.MetricRange getMetricRange()
	{
		return m_field.getRange();
	}

	public DisplayType getDisplayType()
	{
		return m_displayType;
	}

	public void setDisplayType(DisplayType type)
	{
		m_displayType= type;
	}

	/** Prices in the contract's format, percentages of a change in %, ratios with three decimals. */
	@Override
	public void prepareRenderer(OrderTable table, Object r, Component component, boolean hasFocus, boolean rowSelected)
	{
		super.prepareRenderer(table, r, component, hasFocus, rowSelected);
		if (!(component instanceof JLabel) || !(getValue((TableRow) r) instanceof Double))
			return;
		double value= ((Double) getValue((TableRow) r)).doubleValue();
		String text;
		if (m_field.getRange() == IRowsMetrics.MetricRange.PCT)
			text= String.format("%.2f%%", value * 100);
		else if (m_field.getRange() == IRowsMetrics.MetricRange.RATIO)
			text= String.format("%.3f", value);
		else
			text= ((TableRow) r).getValueHandle().getMarketRule().formatDefault(value);
		((JLabel) component).setText(text);
		if (m_displayType == DisplayType.LABEL && !rowSelected)
			component.setForeground(value < (m_field.getRange() == IRowsMetrics.MetricRange.RATIO ? 1 : 0) ? Color.RED : new Color(0, 160, 0));
	}

	/** A click on the header sorts the table by the column, when the table sorts. */
	@Override
	public void onHeaderClick(TableRow row, MouseEvent event)
	{
		JTable table= ((JTableHeader) event.getComponent()).getTable();
		if (table instanceof ScannerTable && ((ScannerTable) table).getSortHandler() != null && m_field.isSortable())
			((ScannerTable) table).getSortHandler().forColumn(SortContext.HEADER, this).applySort();
	}

	/**
	 * Text fields show the contract; numeric ones the scan's value, a Double, or null when the row
	 * has none.
	 */
	@Override
	public Object getValue(TableRow row)
	{
		if (m_field.getId() == ScanFields.SYMBOL)
			return row.getValueHandle() == null ? null : row.getValueHandle().getSymbol();
		if (m_field.getId() == ScanFields.DESCRIPTION)
			return row.getValueHandle() == null ? null : row.getValueHandle().getDescription();
		return row instanceof ScanResult ? ((ScanResult) row).getValue(m_field.getCode()) : null;
	}
}
