/*
 * Ticker column whose cells show a row of gradient indicators, drawn by one renderer shared by
 * every instance of the column. Reading a value only hands the row to the painter, and the cell
 * value itself is always null. A click is mapped to the indicator under the pointer by summing
 * indicator widths, and that indicator's updater builds an overlay that the painter shows for the
 * clicked row. The column also acts as a tick provider, gathering ticks from the columns it was
 * given.
 */
package scanner.sidecar.gradient;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import generictick.GenericTick;

import jclient.ClientContext;
import jclient.TableRow;

import jcolumn.Column;
import jcolumn.ColumnCategory;
import jcolumn.Layout;
import jcolumn.OptionalTickProvider;
import jcolumn.TickProvider;
import jcolumn.TickerColumn;
import jcolumn.TickerColumns;

import jtable.basic.ClickableColumn;
import jtable.basic.IColumn;
import jtable.basic.MouseAwareColumn;
import jtable.basic.OrderTable;
import jtable.layout.LayoutTable;

import jutils.UserActivityEvent;
import jutils.UserActivityTracker;

import trader.common.tag.ExerciseTags;

public class GradientIndicatorColumn extends TickerColumn implements TickProvider, ClickableColumn, MouseAwareColumn {
	/**
	 * Static, so every column instance shares the renderer's cells; GradientSettings.setType
	 * clears it when the gradient type changes.
	 */
	private static final GradientCellRenderer renderer = new GradientCellRenderer();
	private TickerColumns m_columns = new TickerColumns();

	public void setColumns(TickerColumns columns) {
		m_columns = columns;
	}

	/**
	 * Receives the current row from getValue and shows the overlays created by clicks.
	 */
	private transient GradientPainter painter = new GradientPainter(null);

	public GradientIndicatorColumn() {
		super(2041, 1001, ColumnCategory.DEFAULT);
		setHeaderText(ExerciseTags.GRADIENT.text());
		setTooltip(ExerciseTags.GRADIENT.text());
	}

	public static GradientCellRenderer getRenderer() {
		return renderer;
	}

	public int getPreferredWidth(JTable table) {
		return renderer.getPreferredWidth(table);
	}

	@Override
	public void configure(ClientContext context, Layout layout, int columnId) {
		// The columnId argument is ignored; the column always configures with 2041, the same id
		// the constructor uses.
		super.configure(context, layout, 2041);
		setHeaderText(ExerciseTags.GRADIENT.text());
		setTooltip(ExerciseTags.GRADIENT.text());
	}

	@Override
	public boolean isEditable(OrderTable component, Object value) {
		return false;
	}

	@Override
	public Object getValue(TableRow row) {
		// The renderer receives null as the cell value; the row reaches the painter here instead.
		painter.setRow(row);
		return null;
	}


	@Override
	public TableCellRenderer getHeaderRenderer() {
		return renderer.getHelper();
	}

	@Override
	public TableCellRenderer getRenderer(OrderTable table) {
		return renderer;
	}

	@Override
	public void onMouseClicked(OrderTable table, Object value, MouseEvent e) {
		// The hit-test result is discarded; processMouseEvent returns null on every path anyway.
		processMouseEvent(table, value, e);
	}

	@Override
	public String processMouseEvent(OrderTable table, Object value, MouseEvent e) {
		// Activity is reported even when the click is then ignored because the table has no
		// metrics.
		UserActivityTracker.INSTANCE.report(new UserActivityEvent(e, false));
		if (table.getMetrics() == null) {
			return null;
		}

		LayoutTable jTable = (LayoutTable) e.getComponent();
		Point p = e.getPoint();
		int row = jTable.rowAtPoint(p);
		int column = jTable.columnAtPoint(p);
		Rectangle cellRect = jTable.getCellRect(row, column, true);
		// i is the click's x offset from the cell's left edge.
		int i = p.x - cellRect.x;
		// Asks the renderer for this cell's component so the indicators laid out in it can be
		// read; each child is cast to GradientIndicator.
		JPanel container = (JPanel) renderer.getTableCellRendererComponent(jTable, null, false, false, row, column);
		int pos = 0;
		// pos is the running right edge of each indicator plus the gap, and the first indicator
		// whose edge reaches i is the hit. With widths of 20 and a gap of 2, i = 30 passes the
		// first (22) and hits the second (44).
		for (int k = 0; k < container.getComponentCount(); k++) {
			GradientIndicator indicator = (GradientIndicator) container.getComponent(k);
			pos += indicator.getPreferredSize().width + GradientCellRenderer.CELL_GAP;
			if (pos >= i) {
				GradientIndicatorUpdater cell = renderer.findCell(indicator);
				// An indicator with no updater known to the renderer ends handling without an
				// overlay.
				if (cell == null) {
					return null;
				}
				GradientOverlay overlay = cell.createOverlay(cellRect);
				overlay.locate(e);
				painter.show(overlay, table, (TableRow) value);
				break;
			}
		}
		return null;
	}

	public IColumn getIndicatorColumn(JTable table, int row) {
		return renderer.getColumn(table, row);
	}

	public static Column findColumn(LayoutTable table, int row) {
		// The parameter, though named row, is matched as a column id: the main ticker columns are
		// searched first, then the extra section, and the result is null when neither has it.
		Column column = table.layoutModel().getLayout().getTickerColumns().findById(row);
		if (column == null) {
			column = table.layoutModel().getLayout().getExtraSection().getTickerColumns().findById(row);
		}
		return column;
	}

	public GenericTick[] getTickers() {
		List<GenericTick> tickers = new ArrayList<>();
		// A column implementing both interfaces contributes its tickers and, if enabled, its
		// optional ticks; duplicates are kept.
		for (Column column : m_columns) {
			if (column instanceof TickProvider) {
				tickers.addAll(Arrays.asList(((TickProvider) column).getTickers()));
			}
			if (column instanceof OptionalTickProvider && ((OptionalTickProvider) column).isEnabled()) {
				tickers.addAll(Arrays.asList(((OptionalTickProvider) column).getTicks()));
			}
		}
		GenericTick[] array = new GenericTick[tickers.size()];
		tickers.toArray(array);
		return array;
	}
}
