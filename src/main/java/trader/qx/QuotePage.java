package trader.qx;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import jclient.ClientContext;
import jclient.CustomTable;
import jclient.ScaleItem;
import jclient.TableRow;
import jclient.ValueHandle;

import pelbetec.selection.Context;

import feature.group.GroupChange;
import feature.group.GroupSelection;
import feature.group.GroupSelectionBus;

import generictick.GenericTick;

import jcolumn.Column;
import jcolumn.GenericTickColumn;
import jcolumn.Layout;
import jcolumn.TickerColumns;

import jtable.active.TrackingStatus;
import jtable.active.TrackingTableController;
import jtable.active.TrackingTableModel;
import jtable.basic.BasicTable;

import jtable.row.RowSource;

import trader.common.data.ContractTransferHandler;
import trader.configuration.data.TraderConfig;
import trader.tab.AttachedEntry;
import trader.tab.TradingTab;

/**
 * The quote monitor: one row per contract, with its bid, ask, last and close in the contract's price format.
 */
public class QuotePage extends JPanel implements RowSource, AttachedEntry
{
	private final List<Column> m_columns= new ArrayList<Column>(Arrays.asList(new QuoteColumn(1, "Symbol", -1), new PriceColumn(4, "Bid", ValueHandle.BID),
		new PriceColumn(5, "Ask", ValueHandle.ASK), new PriceColumn(7, "Last", ValueHandle.LAST), new QuoteColumn(9, "Close", ValueHandle.CLOSE)));
	private final Layout m_layout= new Layout("quotes");
	private final ClientContext m_context;
	private final Set<ValueHandle> m_ticked= new HashSet<ValueHandle>();
	private final QuoteCellRenderer m_renderer= new QuoteCellRenderer(this);
	private final SpreadEditor m_spreadEditor= new SpreadEditor(this);

	private final List<TableRow> m_rows= new ArrayList<TableRow>();
	private final QuoteSection m_section= new QuoteSection();
	private final QuoteTableModel m_model= new QuoteTableModel();
	private final BasicTable m_table= new BasicTable(m_model);
	private final TrackingTableController m_tracking;
	private ScaleItem m_currentPage;

	/**
	 * After its own columns the page shows the quote columns whose ids the settings list (quote.columns), and
	 * follows its visible rows as the settings say (quote.tracking: REALTIME, CURRENT or DELAYED).
	 */
	public QuotePage(ClientContext ctx)
	{
		super(new BorderLayout());
		m_context= ctx;
		setName("Quotes");
		m_table.setName("quotes");
		add(new JScrollPane(m_table), BorderLayout.CENTER);
		add(new OrderActionBar(this, ctx), BorderLayout.NORTH);
		for(String id : ctx.getSettings().get("quote.columns", "579,580,126").split(","))
		{
			Column column= TickerColumns.INSTANCE.findById(Integer.parseInt(id.trim()));
			column.configure(ctx, m_layout, column.getId());
			m_columns.add(column);
		}
		for(Column column : m_columns)
			m_layout.addColumn(column);
		m_model.fireTableStructureChanged();
		m_table.setTrackingStatus(TrackingStatus.valueOf(ctx.getSettings().get("quote.tracking", "REALTIME")));
		m_tracking= new TrackingTableController(m_table);
		m_table.setDefaultRenderer(Object.class, m_renderer);
		m_table.getSelectionModel().addListSelectionListener(e -> {
			if(!e.getValueIsAdjusting() && getSelectedValue() != null)
				GroupSelectionBus.getInstance().publish(new GroupSelection(getSelectedValue(), null), GroupChange.CONTRACT);
		});
		m_table.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				m_currentPage= null;
			}
		});
		m_table.setDragEnabled(true);
		m_table.setTransferHandler(new ContractTransferHandler()
		{
			@Override
			protected TableRow rowAt(JTable table, int modelRow)
			{
				return getRow(modelRow);
			}
		});
		m_table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int row= m_table.rowAtPoint(e.getPoint());
				int column= m_table.columnAtPoint(e.getPoint());
				if(row >= 0 && column >= 0)
					getRow(m_table.convertRowIndexToModel(row)).handleClick(m_renderer, getColumn(m_table.convertColumnIndexToModel(column)), e);
			}
		});
	}

	public void addRow(final TableRow row)
	{
		m_rows.add(row);
		final int index= m_rows.size() - 1;
		m_model.fireTableRowsInserted(index, index);
		if(row.getValueHandle() != null)
			m_section.addRow(row.getValueHandle());
		firePropertyChange("rows", index, index + 1);
		if(row.getValueHandle() != null)
			row.getValueHandle().addQuoteListener(() -> SwingUtilities.invokeLater(() -> m_model.fireTableRowsUpdated(index, index)));
		m_tracking.refreshTracking(false);
	}

	/** A shown row's contract gets the generic ticks of the page's columns, once. */
	private void requestTicks(TableRow row)
	{
		ValueHandle handle= row.getValueHandle();
		if(handle == null || !m_ticked.add(handle))
			return;
		Set<GenericTick> ticks= new LinkedHashSet<GenericTick>();
		for(Column column : m_columns)
		{
			if(column instanceof GenericTickColumn)
				ticks.addAll(Arrays.asList(((GenericTickColumn)column).getGenericTicks()));
		}
		for(GenericTick tick : ticks)
			m_context.getMarketData().subscribe(handle, tick);
	}

	public TableRow getSelectedRow()
	{
		int index= m_table.getSelectedRow();
		return index < 0 ? null : m_rows.get(m_table.convertRowIndexToModel(index));
	}

	public ValueHandle getSelectedValue()
	{
		TableRow row= getSelectedRow();
		return row == null ? null : row.getValueHandle();
	}

	public JTable getTable()
	{
		return m_table;
	}

	/** The page's columns and rows as they are now, in a table of their own, e.g. to export them. */
	public CustomTable createTable()
	{
		ScaleItem item= new ScaleItem(m_layout, null, false)
		{
		};
		for(TableRow row : m_rows)
			item.addRow(row);
		return item.createTable();
	}

	/** The page the user works on now: a page that took its place (a scanner's), else this one as a page of its rows. */
	public ScaleItem getCurrentPage()
	{
		if(m_currentPage != null)
			return m_currentPage;
		ScaleItem item= new ScaleItem(m_layout, null, false)
		{
		};
		for(TableRow row : m_rows)
			item.addRow(row);
		return item;
	}

	/** Another window's page becomes the current one while the user works in it; null gives the place back. */
	public void setCurrentPage(ScaleItem page)
	{
		m_currentPage= page;
	}

	/** The page's contracts, as one section. */
	public List<QuoteSection> getSections()
	{
		return Collections.singletonList(m_section);
	}

	public Context getContext()
	{
		return Context.QUOTE_MATRIX_PAGE;
	}

	TableRow getRow(int index)
	{
		return m_rows.get(index);
	}

	Column getColumn(int index)
	{
		return m_columns.get(index);
	}

	/** The page streams its rows' data while it is shown. */
	@Override
	public boolean isActive()
	{
		return isShowing();
	}

	@Override
	public TraderConfig getConfig()
	{
		return ClientContext.getInstance().getConfig();
	}

	@Override
	public SpreadEditor getSpreadEditor()
	{
		return m_spreadEditor;
	}

	@Override
	public Layout getTableLayout()
	{
		return m_layout;
	}

	/** The window the page is in; sidecars for the page open beside it. */
	@Override
	public TradingTab getTab()
	{
		return (TradingTab)SwingUtilities.getWindowAncestor(this);
	}

	/** Rows of their own, such as custom spreads, repaint through here when their data changes. */
	@Override
	public void refreshRow(final TableRow row)
	{
		SwingUtilities.invokeLater(() -> {
			int index= m_rows.indexOf(row);
			if(index >= 0)
				m_model.fireTableRowsUpdated(index, index);
		});
	}

	private class QuoteTableModel extends AbstractTableModel implements TrackingTableModel
	{
		public boolean isTrackingEnabled()
		{
			return true;
		}

		/** Market data is requested for the rows that are shown. */
		public void updateVisibleRows(JTable table, int firstRow, int lastRow, boolean force)
		{
			for(int row= Math.max(firstRow, 0); row <= lastRow && row < m_rows.size(); row++)
				requestTicks(m_rows.get(table.convertRowIndexToModel(row)));
		}

		@Override
		public int getRowCount()
		{
			return m_rows.size();
		}

		@Override
		public int getColumnCount()
		{
			return m_columns.size();
		}

		@Override
		public String getColumnName(int column)
		{
			return m_columns.get(column).getHeaderText();
		}

		@Override
		public Object getValueAt(int rowIndex, int column)
		{
			return m_columns.get(column).getValue(m_rows.get(rowIndex));
		}
	}
}
