package veldaren.table.sparse;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellRenderer;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.basic.ColumnList;
import jtable.basic.OrderTable;

import veldaren.wintab.grid.WintabViewMode;

/**
 * The rows of a sparse table: a row may wrap its columns onto several lines, in groups whose
 * heights the sizer sets.
 */
public class SparseTableModel extends OrderTable
{
	/** What the table shows: orders, or a contract's quote details. */
	public enum SparseTableLayoutStyle
	{
		ORDER,
		QUOTE_DETAILS
	}

	private final SparseTableLayoutStyle style;
	private final Layout layout;
	private final TableContainer container;
	private SparseTable table;
	private List columnGroups= new ArrayList();
	private List groupHeights= new ArrayList();
	private int gridColumns;

	public SparseTableModel(SparseTableLayoutStyle style, Layout layout, TableContainer container)
	{
		super(columnsOf(layout, style));
		this.style= style;
		this.layout= layout;
		this.container= container;
	}

	/** A model without columns of its own, such as the host of another model's table. */
	protected SparseTableModel()
	{
		style= SparseTableLayoutStyle.ORDER;
		layout= null;
		container= null;
	}

	private static ColumnList columnsOf(Layout layout, SparseTableLayoutStyle style)
	{
		ColumnList columns= new ColumnList();
		columns.addAll(layout.columns(style));
		return columns;
	}

	private SparseCellDecorator decorator;

	/** The decorator of the table's cells; null leaves the columns' own renderers alone. */
	public void setRenderer(SparseCellDecorator decorator)
	{
		this.decorator= decorator;
	}

	public SparseCellDecorator getDecorator()
	{
		return decorator;
	}

	public SparseTable getSparseTable()
	{
		return table;
	}

	void setSparseTable(SparseTable table)
	{
		this.table= table;
	}

	public TableContainer getContainer()
	{
		return container;
	}

	/** The layout whose shown columns the table sizes. */
	public Layout getColumnLayout()
	{
		return layout;
	}

	public SparseTableLayoutStyle getLayoutKey()
	{
		return style;
	}

	/** Compact tables show the compact view of their columns. */
	public WintabViewMode getViewMode()
	{
		return table != null && table.isCompact() ? WintabViewMode.COMPACT : WintabViewMode.NORMAL;
	}

	/** The room between two columns. */
	public int getColumnMargin()
	{
		return table == null ? 0 : table.getIntercellSpacing().width;
	}

	/**
	 * The size of the column's largest cell and header; its title in the header font plus the
	 * margin is the least it takes, the rest of its width it may give up.
	 */
	public CellSize measureColumn(SparseTable table, Column column, int minMargin)
	{
		TableCellRenderer renderer= column.getRenderer(this);
		int width= 0;
		int height= table.getRowHeight();
		for (int row= 0; row < getRowCount(); row++)
		{
			Component cell= renderer.getTableCellRendererComponent(table, getRow(row), false, false, row, 0);
			column.prepareRenderer(this, getRow(row), cell, false, false);
			Dimension size= cell.getPreferredSize();
			width= Math.max(width, size.width);
			height= Math.max(height, size.height);
		}
		int minWidth= table.getFontMetrics(table.getFont()).stringWidth(String.valueOf(column.getHeaderText())) + minMargin;
		width= Math.max(width + minMargin / 2, minWidth);
		return new CellSize(new Dimension(width, height), minWidth, Math.max(0, width - minWidth));
	}

	/** The lines of the columns, and the height of each line. */
	public void setColumnGroups(List groups, List heights)
	{
		columnGroups= groups;
		groupHeights= heights;
	}

	public List getColumnGroups()
	{
		return columnGroups;
	}

	public List getGroupHeights()
	{
		return groupHeights;
	}

	public void setGroupHeights(List heights)
	{
		groupHeights= heights;
	}

	public void setGridColumns(int columns)
	{
		gridColumns= columns;
	}

	public int getGridColumns()
	{
		return gridColumns;
	}

	/** All columns on one line again. */
	public void resetLayout()
	{
		List group= new ArrayList(layout.columns(style));
		columnGroups= new ArrayList();
		columnGroups.add(group);
	}
}
