package veldaren.table.sparse;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import jclient.TableRow;
import jclient.ValueHolder;

import jcolumn.Column;

import jtable.basic.BasicTable;
import jtable.basic.IColumn;
import jtable.basic.OrderTable;

import trader.common.quote.Quote;

/**
 * A table whose rows may wrap their columns onto several lines; the sizer packs, wraps and
 * stretches the columns to the room its container gives.
 */
public class SparseTable extends BasicTable
{
	private final TableColumnSizer sizer;
	private final CellRendererPane cellPane= new CellRendererPane();
	private final JLabel blankCell= new JLabel();
	private final List columnGaps= new ArrayList();
	private final List columnPaddings= new ArrayList();
	private boolean autoWrap;
	private boolean compact;
	private boolean stretchToFit;
	private int gridColumns;
	private int maxGap= -1;
	private int fixedRowHeight;
	private Insets viewportInsets;

	public SparseTable(SparseTableModel model)
	{
		super(model);
		model.setSparseTable(this);
		sizer= new TableColumnSizer(this);
		add(cellPane);
		addHierarchyBoundsListener(new HierarchyBoundsAdapter()
		{
			/** The columns are sized again, but not while a cell is edited: the new structure would drop the editor. */
			public void ancestorResized(HierarchyEvent e)
			{
				if (!isEditing())
					sizer.resizeColumns();
			}
		});
	}

	public SparseTableModel getSparseModel()
	{
		return (SparseTableModel)getModel();
	}

	/** New or changed rows are measured again; a new structure comes from the sizer itself. */
	public void tableChanged(TableModelEvent e)
	{
		super.tableChanged(e);
		if (sizer != null && e.getFirstRow() != TableModelEvent.HEADER_ROW)
			sizer.refreshLayout();
	}

	public boolean isAutoWrap()
	{
		return autoWrap;
	}

	public void setAutoWrap(boolean autoWrap)
	{
		this.autoWrap= autoWrap;
	}

	public boolean isCompact()
	{
		return compact;
	}

	public void setCompact(boolean compact)
	{
		this.compact= compact;
	}

	public boolean isStretchToFit()
	{
		return stretchToFit;
	}

	public void setStretchToFit(boolean stretchToFit)
	{
		this.stretchToFit= stretchToFit;
	}

	/** Columns per line of a grid layout; 0 lays the columns out by width. */
	public int getGridColumns()
	{
		return gridColumns;
	}

	public void setGridColumns(int gridColumns)
	{
		this.gridColumns= gridColumns;
	}

	/** The widest gap stretching puts between two columns; -1 for no limit. */
	public int getMaxGap()
	{
		return maxGap;
	}

	public void setMaxGap(int maxGap)
	{
		this.maxGap= maxGap;
	}

	public int getFixedRowHeight()
	{
		return fixedRowHeight;
	}

	public void setFixedRowHeight(int fixedRowHeight)
	{
		this.fixedRowHeight= fixedRowHeight;
	}

	public Insets getViewportInsets()
	{
		return viewportInsets;
	}

	public void setViewportInsets(Insets viewportInsets)
	{
		this.viewportInsets= viewportInsets;
	}

	/** Per line, the gap after each column but the last. */
	public List getColumnGaps()
	{
		return columnGaps;
	}

	/** Per line, how much narrower each column is than the widest at its place. */
	public List getColumnPaddings()
	{
		return columnPaddings;
	}

	/** Where the column at the place starts on the line: the paddings of the columns before it. */
	public int getWrapIndent(int group, int column)
	{
		int indent= 0;
		if (group < columnPaddings.size())
		{
			List paddings= (List)columnPaddings.get(group);
			for (int i= 0; i < column && i < paddings.size(); i++)
				indent+= ((Integer)paddings.get(i)).intValue();
		}
		return indent;
	}

	/** The columns take the widths the sizer gave them. */
	public void createDefaultColumnsFromModel()
	{
		super.createDefaultColumnsFromModel();
		for (int i= 0; i < getColumnModel().getColumnCount(); i++)
		{
			TableColumn column= getColumnModel().getColumn(i);
			IColumn col= getSparseModel().getColumn(column.getModelIndex());
			int width= col instanceof Column ? ((Column)col).getWidth() : 0;
			column.setPreferredWidth(width > 0 ? width : col.getDefaultWidth());
		}
	}

	public TableCellRenderer getCellRenderer(int row, int column)
	{
		TableCellRenderer renderer= getSparseModel().getColumn(convertColumnIndexToModel(column)).getRenderer(getSparseModel());
		return renderer != null ? renderer : super.getCellRenderer(row, column);
	}

	/** Without a size set, the lines of the widest row and the height of all lines of every row. */
	public Dimension getPreferredSize()
	{
		List groups= getSparseModel().getColumnGroups();
		if (isPreferredSizeSet() || groups.isEmpty())
			return super.getPreferredSize();
		int margin= getSparseModel().getColumnMargin();
		int width= 0;
		for (int g= 0; g < groups.size(); g++)
		{
			List group= (List)groups.get(g);
			int lineWidth= 0;
			for (int i= 0; i < group.size(); i++)
				lineWidth+= ((Column)group.get(i)).getWidth() + margin + gapAfter(g, i) + paddingOf(g, i);
			width= Math.max(width, lineWidth);
		}
		return new Dimension(width, getRowCount() * rowBlockHeight());
	}

	/** With more than one line a row draws its lines one under the other. */
	protected void paintComponent(Graphics g)
	{
		List groups= getSparseModel().getColumnGroups();
		if (groups.size() < 2)
		{
			super.paintComponent(g);
			return;
		}
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		SparseTableModel model= getSparseModel();
		List heights= model.getGroupHeights();
		int margin= model.getColumnMargin();
		int y= 0;
		for (int row= 0; row < getRowCount(); row++)
		{
			Object r= model.getRow(convertRowIndexToModel(row));
			boolean selected= isRowSelected(row);
			for (int line= 0; line < groups.size(); line++)
			{
				List group= (List)groups.get(line);
				int height= line < heights.size() ? ((Integer)heights.get(line)).intValue() : getRowHeight();
				int x= 0;
				for (int i= 0; i < group.size(); i++)
				{
					Column column= (Column)group.get(i);
					TableCellRenderer renderer= column.getRenderer(model);
					if (renderer == null)
						renderer= getDefaultRenderer(Object.class);
					Component cell= renderer.getTableCellRendererComponent(this, r, selected, false, row, i);
					column.prepareRenderer(model, r, cell, false, selected);
					cellPane.paintComponent(g, cell, this, x + paddingOf(line, i), y, column.getWidth(), height, true);
					x+= column.getWidth() + margin + gapAfter(line, i) + paddingOf(line, i);
				}
				y+= height;
			}
		}
	}

	private int rowBlockHeight()
	{
		int height= 0;
		for (Object h : getSparseModel().getGroupHeights())
			height+= ((Integer)h).intValue();
		return Math.max(height, getRowHeight());
	}

	private int gapAfter(int group, int column)
	{
		return valueAt(columnGaps, group, column);
	}

	private int paddingOf(int group, int column)
	{
		return valueAt(columnPaddings, group, column);
	}

	private static int valueAt(List lists, int group, int column)
	{
		if (group >= lists.size())
			return 0;
		List values= (List)lists.get(group);
		return column < values.size() ? ((Integer)values.get(column)).intValue() : 0;
	}

	private boolean scrollable= true;
	private int baseRowHeight;
	private Quote quote;

	/** A table without a header shows its cells only. */
	public void setHeaderShown(boolean shown)
	{
		if (!shown)
			setTableHeader(null);
	}

	/** The row height the fixed row height is scaled from. */
	public void setBaseRowHeight(int height)
	{
		baseRowHeight= height;
	}

	/** An auto-fitting table stretches its columns over its width; otherwise they keep their widths. */
	public void setAutoFit(boolean autoFit)
	{
		setAutoResizeMode(autoFit ? AUTO_RESIZE_ALL_COLUMNS : AUTO_RESIZE_OFF);
	}

	/** A scrollable table is shown in a scroll pane; otherwise it takes the size of its cells. */
	public boolean isScrollable()
	{
		return scrollable;
	}

	public void setScrollable(boolean scrollable)
	{
		this.scrollable= scrollable;
	}

	/** A one-row table keeps its row selected. */
	public void setSingleRowMode(boolean single)
	{
		setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		setRowSelectionAllowed(!single);
	}

	/** A cell starts editing with one click. */
	public void setMouseEditing(boolean mouseEditing)
	{
		putClientProperty("JTable.autoStartsEdit", Boolean.valueOf(mouseEditing));
	}

	/** The quote whose prices a release of the mouse over the table takes. */
	public void setQuote(Quote quote)
	{
		this.quote= quote;
	}

	/** The rows of orders; an empty table has none. */
	public int getDataRowCount()
	{
		return getRowCount();
	}

	/** The order of the selected row, or of the only row. */
	public ValueHolder getSelectedOrder()
	{
		int row= getSelectedRow() >= 0 ? getSelectedRow() : 0;
		return getRowCount() == 0 ? ValueHolder.EMPTY : ((TableRow) getSparseModel().getRow(convertRowIndexToModel(row))).getOrder();
	}

	/** The table shows the order from now on. */
	public void update(ValueHolder order)
	{
		((TableHost) getSparseModel().getContainer()).getController().setOrder(order);
	}

	/** The columns are measured again for the cells' new content. */
	public void updateSize()
	{
		if (baseRowHeight > 0 && getFixedRowHeight() == 0)
			setRowHeight(baseRowHeight);
		setPreferredSize(null);
		sizer.refreshLayout();
		revalidate();
	}

	public void refreshView()
	{
		sizer.refreshLayout();
		repaint();
	}

	public void repaintRows()
	{
		repaint();
	}

	/** Ends the edit in progress, keeping the value typed so far. */
	public void removeEditorOnFocusLost()
	{
		if (isEditing() && !getCellEditor().stopCellEditing())
			getCellEditor().cancelCellEditing();
	}

	public void release()
	{
		quote= null;
		removeEditorOnFocusLost();
	}

	/** Clicks reach the columns with the table's host, the table their cells are edited for. */
	@Override
	protected OrderTable getEventModel()
	{
		return getSparseModel().getContainer() instanceof OrderTable ? (OrderTable) getSparseModel().getContainer() : getSparseModel();
	}

	/** Each cell is drawn by its column, then decorated by the model's decorator. */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		Component component= super.prepareRenderer(renderer, row, column);
		SparseCellDecorator decorator= getSparseModel().getDecorator();
		IColumn col= getSparseModel().getColumn(convertColumnIndexToModel(column));
		Object r= getSparseModel().getRow(convertRowIndexToModel(row));
		if (r instanceof TableRow && col instanceof Column && !((Column) col).isApplicable((TableRow) r))
			return blankCell;
		if (decorator == null || !(col instanceof Column))
			return component;
		return decorator.getRendererComponent(row, column, (TableRow) r, (Column) col, component);
	}

	{
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				if (quote != null)
					quote.onMouseReleased(e);
			}
		});
	}
}
