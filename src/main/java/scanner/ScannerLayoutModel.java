package scanner;

import java.awt.Color;

import javax.swing.JTable;

import jclient.ScaleItem;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;

import jtable.basic.ColumnList;
import jtable.layout.LayoutModel;

import trader.common.data.table.DataTableModel;

/**
 * A table model whose columns are the shown columns of a layout; invalidateColumns takes up the
 * layout's changes.
 */
public abstract class ScannerLayoutModel extends ScaleItem implements LayoutModel, DataTableModel
{
	private final ColumnList m_modelColumns;
	private Layout m_layout;
	private JTable m_view;

	protected ScannerLayoutModel(Layout layout)
	{
		this(new ColumnList(), layout);
	}

	private ScannerLayoutModel(ColumnList columns, Layout layout)
	{
		super(columns);
		m_modelColumns= columns;
		m_layout= layout;
	}

	public Layout getLayout()
	{
		return m_layout;
	}

	/** Shows the columns of another layout. */
	public void setLayout(Layout layout)
	{
		m_layout= layout;
		invalidateColumns();
	}

	/** The columns the table shows: the layout's shown columns. */
	@Override
	public Columns getColumns()
	{
		Columns columns= new Columns();
		columns.addAll(m_layout.getTickerColumns());
		return columns;
	}

	/** Takes up the columns again, after the layout has changed. */
	public void invalidateColumns()
	{
		m_modelColumns.clear();
		for (Column column : getColumns())
			m_modelColumns.add(column);
		fireTableStructureChanged();
	}

	/** Repaints every row, keeping the columns. */
	public void refreshModel()
	{
		fireTableRowsUpdated(0, Math.max(0, getRowCount() - 1));
	}

	/** Odd rows a shade lighter than the background. */
	public Color alternateRowColor(Color background)
	{
		return new Color(Math.min(255, background.getRed() + 12), Math.min(255, background.getGreen() + 12), Math.min(255, background.getBlue() + 12));
	}

	public JTable getView()
	{
		return m_view;
	}

	void setView(JTable view)
	{
		m_view= view;
	}
}
