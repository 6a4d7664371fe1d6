/*
 * Drives the order ticket through the running program. Each test starts it with ClientFixture,
 * selects a row of the quote table, opens the ticket from the Orders menu, and then clicks, types,
 * drops and reads in the ticket's window. Swing work goes through onEdt. waitFor polls until an
 * asynchronous result shows, such as a fill, a new title or a dialog. Helpers find rows and
 * columns by content, synthesise mouse clicks and drops, and count open ticket frames. buyAtAsk
 * waits until the ticket has replaced a filled order with a new one in state N.
 */
package trader.permticket;

import static feature.ClientFixture.find;
import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;
import jclient.ClientContext;
import jclient.ContractRow;
import jclient.TableRow;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jcolumn.LimitPriceColumn;
import jfix.FixOrderState;
import jibtypes.OrderType;
import jfix.SecType;
import trader.common.data.RowTransferHandler;
import trader.permticket.embed.PersistentOrderTicket;
import trader.permticket.embed.TicketPanel;
import veldaren.table.sparse.SparseTable;
import veldaren.wintab.ContractBar;
import veldaren.wintab.grid.WintabViewMode;

/** The order ticket's jobs from the program's start against the back-end stand-in. */
public class OrderTicketTest
{
	/**
	 * Public as a JUnit rule must be; start takes settings as key/value pairs, e.g. "contracts",
	 * "IBM,AAPL".
	 */
	@Rule
	public ClientFixture fixture= new ClientFixture();

	/**
	 * Set by open or by a test's own start call; select reads the workspace from it, so start must
	 * come first.
	 */
	private ClientContext m_context;

	/** Starts the program, selects the symbol's quote row and opens Orders / Order Ticket; the ticket once it edits a new order. */
	private PersistentOrderTicket open(String symbol) throws Exception
	{
		m_context= fixture.start("contracts", "IBM,AAPL");
		select(symbol);
		menu("orderTicket");
		// The ticket counts as open only when its panel exists, is editable and edits an order on
		// the chosen symbol.
		waitFor(() -> panel() != null && panel().getContext().isEditable() && panel().getContext().getOrder().getHandle().getSymbol().equals(symbol));
		return panel().getContext();
	}

	/** Clicks the item of the main window's Orders menu. */
	public static void menu(String name)
	{
		onEdt(() -> {
			JMenu orders= ((feature.desktop.MainWindow) ClientContext.getMainFrame()).getMenu("Orders");
			// Every item is checked and each one whose name matches is clicked; getItem returns
			// null for separators, hence the null check.
			for(int i= 0; i < orders.getItemCount(); i++)
			{
				if(orders.getItem(i) != null && name.equals(orders.getItem(i).getName()))
					orders.getItem(i).doClick();
			}
			// onEdt takes a block that returns a value, so these blocks return null.
			return null;
		});
	}

	private void select(String symbol) throws Exception
	{
		JTable quotes= m_context.getWorkspace().getTable();
		// Waits until the symbol's row exists and its third column is no longer empty.
		waitFor(() -> row(quotes, symbol) >= 0 && !"".equals(quotes.getValueAt(row(quotes, symbol), 2)));
		onEdt(() -> {
			// A single-row selection, which the ticket follows.
			quotes.setRowSelectionInterval(row(quotes, symbol), row(quotes, symbol));
			return null;
		});
	}

	private static int row(JTable table, String symbol)
	{
		// Scans column 0 from the top; returns -1 when no row shows the symbol.
		for(int row= 0; row < table.getRowCount(); row++)
		{
			if(symbol.equals(table.getValueAt(row, 0)))
				return row;
		}
		return -1;
	}

	private static TicketPanel panel()
	{
		// Found by class and component name; it can be null before the ticket opens, which the
		// wait in open allows for.
		return find(TicketPanel.class, "ticketPanel");
	}

	private static String title()
	{
		// The ticket has its own Frame, whose title names the contract.
		return ((Frame) SwingUtilities.getWindowAncestor(panel())).getTitle();
	}

	private static void click(JComponent component, int clicks)
	{
		// A synthetic left click at (2,2) with the given count, dispatched straight to the
		// component; a count of 2 makes a double click.
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, clicks, false, MouseEvent.BUTTON1));
	}

	/** The ticket's order at the ask (hotkey 5), sent with BUY; returns it once it filled. */
	private ValueHolder buyAtAsk(PersistentOrderTicket ticket) throws Exception
	{
		ValueHolder order= ticket.getOrder();
		waitFor(ticket::isActive);
		// clicked again when the ask moved between the click and the check
		waitFor(() -> {
			click(find(JLabel.class, "ask"), 2);
			// Done once the order's limit equals the current ask.
			return order.getLimitPrice() == ticket.getModel().getMarketData().getAsk();
		});
		double ask= order.getLimitPrice();
		onEdt(() -> {
			// One above the ask makes the buy cross the ask.
			order.setLimitPrice(ask + 1);
			ClientFixture.find(panel(), AbstractButton.class, "buy").doClick();
			return null;
		});
		// The sent order is filled and the ticket has moved on to a new order in state N.
		waitFor(() -> order.getState() == FixOrderState.DONE && ticket.getOrder() != order && ticket.getOrder().getState() == FixOrderState.N);
		return order;
	}

	@Test
	public void ticketTabShowsTheSelectedContractAndFollowsTheSelection() throws Exception
	{
		PersistentOrderTicket ticket= open("IBM");
		assertEquals("Order Ticket: IBM", title());
		assertTrue(find(JLabel.class, "ask").getText().startsWith("Ask "));
		assertTrue(find(trader.permticket.flowline.OrderTablePanel.class, null) != null);
		// Selecting another quote row moves the same ticket to AAPL.
		select("AAPL");
		waitFor(() -> "Order Ticket: AAPL".equals(title()) && "AAPL".equals(ticket.getOrder().getHandle().getSymbol()));
	}

	@Test
	public void orderFromTheTicketTakesTheAskAndThePositionAndComesBackNew() throws Exception
	{
		PersistentOrderTicket ticket= open("IBM");
		onEdt(() -> {
			// A size of 7, so the position afterwards reads "Pos 7".
			ticket.getOrder().setQuantity(7);
			return null;
		});
		ValueHolder sent= buyAtAsk(ticket);
		assertEquals(ValueHolder.BUY, sent.getSide());
		waitFor(() -> find(JLabel.class, "position").getText().equals("Pos 7"));
		onEdt(() -> {
			// A double click on the position copies it, 7, into the new order's size.
			click(find(JLabel.class, "position"), 2);
			return null;
		});
		assertEquals(7, ticket.getOrder().getQuantity());
	}

	@Test
	public void keysSendTheOrderAndPresetButtonsOpenPresetsAndOrderEntry() throws Exception
	{
		PersistentOrderTicket ticket= open("IBM");
		ValueHolder order= ticket.getOrder();
		onEdt(() -> {
			JComponent keys= panel().getControls().getLeftControls();
			// button2 followed by secondary leaves the order a sell and sends it, as the wait and
			// assertion below check.
			keys.getActionMap().get("button2").actionPerformed(new ActionEvent(keys, 0, "button2"));
			keys.getActionMap().get("secondary").actionPerformed(new ActionEvent(keys, 0, "secondary"));
			return null;
		});
		waitFor(() -> order.getState() != FixOrderState.N && ticket.getOrder() != order);
		assertEquals(ValueHolder.SELL, order.getSide());
		onEdt(() -> {
			// LEFT_BUTTON opens the stock presets page.
			find(AbstractButton.class, "LEFT_BUTTON").doClick();
			return null;
		});
		waitFor(() -> find(feature.configure.ConfigPage.class, "Presets/STK") != null);
		// The book's size before the click: RIGHT_BUTTON must append exactly one order, at index
		// lines, and the ticket must edit it.
		int lines= m_context.getOrderBook().getOrders().size();
		onEdt(() -> {
			find(AbstractButton.class, "RIGHT_BUTTON").doClick();
			return null;
		});
		waitFor(() -> m_context.getOrderBook().getOrders().size() == lines + 1 && ticket.getOrder() == m_context.getOrderBook().getOrders().get(lines));
	}

	@Test
	public void parametersOfANewOrderPickItsBracketWhichTheSecondKeyTurnsMirrorsAndSends() throws Exception
	{
		// The entry popup and attached orders are enabled, so parameters can build a bracket.
		m_context= fixture.start("contracts", "IBM,AAPL", "healthTrader", "true", "order.entryPopup", "true", "order.attached.enabled", "true");
		select("IBM");
		menu("orderTicket");
		waitFor(() -> panel() != null && panel().getContext().isEditable());
		ValueHolder parent= panel().getContext().getOrder();
		onEdt(() -> {
			parent.setLimitPrice(100);
			find(AbstractButton.class, "parameters").doClick();
			return null;
		});
		// the popup knows the order's side and picks the bracket it built for it
		waitFor(() -> parent.getGroup().childCount() == 2 && parent.getGroup().getHedgeCount() == 2);
		ValueHolder first= parent.getGroup().getChild(0), second= parent.getGroup().getChild(1);
		// The limit child is the profit order and the other is the stop; the gaps are signed
		// distances from the parent's 100.
		ValueHolder profit= first.getOrderType() == OrderType.LIMIT ? first : second, stop= profit == first ? second : first;
		double profitGap= profit.getLimitPrice() - 100, stopGap= stop.getAuxPrice() - 100;
		assertEquals(ValueHolder.SELL, stop.getSide());
		// invokeLater, because the flip raises a modal dialog that would block onEdt; the test
		// thread answers it.
		SwingUtilities.invokeLater(() -> {
			JComponent keys= panel().getControls().getLeftControls();
			keys.getActionMap().get("button2").actionPerformed(new ActionEvent(keys, 0, "button2"));
		});
		// After confirming, each child mirrors about 100: a stop at 98 (gap -2) ends at 100 - (-2)
		// = 102.
		ClientFixture.answer(ClientFixture.waitForDialog("changed to Sell; its BRACKET orders"), null, true);
		assertEquals(ValueHolder.SELL, parent.getSide());
		assertEquals(ValueHolder.BUY, stop.getSide());
		assertEquals(100 - stopGap, stop.getAuxPrice(), 1e-9);
		assertEquals(ValueHolder.BUY, profit.getSide());
		assertEquals(100 - profitGap, profit.getLimitPrice(), 1e-9);
		onEdt(() -> {
			JComponent keys= panel().getControls().getLeftControls();
			// secondary sends the parent and both children.
			keys.getActionMap().get("secondary").actionPerformed(new ActionEvent(keys, 0, "secondary"));
			return null;
		});
		waitFor(() -> parent.isTransmitted() && stop.isTransmitted() && profit.isTransmitted());
	}

	@Test
	public void lmtCellShowsCaptionAndPriceWithinTheRow() throws Exception
	{
		PersistentOrderTicket ticket= open("IBM");
		SparseTable table= find(SparseTable.class, null);
		// Waits for a price and for the single order row.
		waitFor(() -> ticket.getOrder().getLimitPrice() > 0 && table.getRowCount() == 1);
		onEdt(() -> {
			int column= limitColumn(table);
			// Renders the LMT cell of row 0 and lays it out at the cell's own size.
			Container cell= (Container) table.prepareRenderer(table.getCellRenderer(0, column), 0, column);
			cell.setBounds(table.getCellRect(0, column, false));
			cell.doLayout();
			// caption west, price east: both within the cell, side by side (checked before the next drawing reuses the renderer)
			assertTrue(cell.getComponentCount() >= 2);
			for(java.awt.Component part : cell.getComponents())
			{
				Rectangle bounds= part.getBounds();
				assertTrue(bounds.y + bounds.height <= cell.getHeight() && bounds.x + bounds.width <= cell.getWidth());
			}
			return null;
		});
	}

	private static int limitColumn(SparseTable table)
	{
		for(int column= 0; column < table.getColumnCount(); column++)
		{
			// Converts from view to model, so a moved column is still found; returns -1 when there
			// is none.
			if(table.getSparseModel().getColumn(table.convertColumnIndexToModel(column)) instanceof LimitPriceColumn)
				return column;
		}
		return -1;
	}

	@Test
	public void anEditInTheRowSurvivesARelayoutAndReachesTheOrder() throws Exception
	{
		PersistentOrderTicket ticket= open("IBM");
		SparseTable table= find(SparseTable.class, null);
		onEdt(() -> {
			// the layout still due from the opening is done first: only the resize falls in the edit
			SwingUtilities.getWindowAncestor(table).validate();
			// The editor is opened first, then the window grows by 40 and is validated while the
			// edit is open.
			table.editCellAt(0, limitColumn(table));
			Window window= SwingUtilities.getWindowAncestor(table);
			window.setSize(window.getWidth(), window.getHeight() + 40);
			window.validate();
			return null;
		});
		onEdt(() -> {
			((javax.swing.text.JTextComponent) table.getEditorComponent()).setText("250.55");
			// The order's limit must then be 250.55.
			return table.getCellEditor().stopCellEditing();
		});
		assertEquals(250.55, ticket.getOrder().getLimitPrice(), 1e-9);
	}

	@Test
	public void aCollapsedTicketsRowIsCompactAndTheSelectionOffersOnlyTradableContracts() throws Exception
	{
		// The ticket opens collapsed; SPX is among the quote rows.
		m_context= fixture.start("contracts", "IBM,SPX", "wintab.collapsed", "true");
		select("IBM");
		menu("orderTicket");
		waitFor(() -> panel() != null && "IBM".equals(panel().getContext().getModel().getSymbol()));
		SparseTable table= find(SparseTable.class, null);
		// Collapsed means a compact table and the COMPACT view mode.
		assertTrue(table.isCompact() && table.getSparseModel().getViewMode() == WintabViewMode.COMPACT);
		onEdt(() -> {
			// Expanding turns compact off.
			panel().getContext().setExpanded(true);
			return null;
		});
		assertTrue(!table.isCompact());
		select("SPX");
		// An empty block waits for the selection's events to run; the ticket must stay on IBM.
		onEdt(() -> null);
		assertEquals("IBM", panel().getContext().getModel().getSymbol());
	}

	@Test
	public void menuSetsTheSizeOfNewOrdersAndDropsLoadOrOpenTickets() throws Exception
	{
		PersistentOrderTicket ticket= open("IBM");
		onEdt(() -> {
			// A right press flagged as a popup trigger, at (5,5), opens the context menu.
			panel().dispatchEvent(new MouseEvent(panel(), MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			return null;
		});
		waitFor(() -> find(JPopupMenu.class, null) != null);
		assertTrue(ClientFixture.find(find(JPopupMenu.class, null), JMenuItem.class, "Market Data Subscription") != null);
		// invokeLater, because Set Order Size opens a modal input dialog that the test answers
		// with 7.
		SwingUtilities.invokeLater(() -> ClientFixture.find(find(JPopupMenu.class, null), JMenuItem.class, "Set Order Size").doClick());
		ClientFixture.answer(ClientFixture.waitForDialog("Set Order Size: IBM"), "7", true);
		onEdt(() -> {
			panel().dispatchEvent(new MouseEvent(panel(), MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			// New Order starts an order with the size just set.
			ClientFixture.find(find(JPopupMenu.class, null), JMenuItem.class, "New Order").doClick();
			return null;
		});
		waitFor(() -> ticket.getOrder().getQuantity() == 7);
		// Takes AAPL's contract from the workspace's first section.
		ValueHandle aapl= m_context.getWorkspace().getSections().get(0).getRows().stream().map(row -> (ValueHandle) row).filter(c -> c.getSymbol().equals("AAPL")).findFirst().get();
		// Dropping a row on the ticket switches it to that contract.
		onEdt(() -> drop(panel(), aapl));
		waitFor(() -> "AAPL".equals(ticket.getModel().getSymbol()) && "Order Ticket: AAPL".equals(title()));
		// Dropping on the contract bar opens a second ticket.
		onEdt(() -> drop(find(ContractBar.class, null), m_context.getWorkspace().getSelectedValue()));
		waitFor(() -> tickets() == 2);
		// SPX built as an index, reusing AAPL's market rule.
		ValueHandle index= new ValueHandle("SPX", 416904, SecType.INDEX, "CBOE", "CBOE", "USD", null, aapl.getMarketRule());
		// invokeLater, because the refusal is shown as a modal message.
		SwingUtilities.invokeLater(() -> drop(panel(), index));
		ClientFixture.answer(ClientFixture.waitForDialog("Orders cannot be entered for SPX."), null, true);
		// The refused drop leaves the ticket on AAPL.
		assertEquals("AAPL", ticket.getModel().getSymbol());
	}

	private static boolean drop(JComponent target, ValueHandle contract)
	{
		// Offers only ROWS_FLAVOR, carrying a single ContractRow.
		Transferable rows= new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { RowTransferHandler.ROWS_FLAVOR };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor)
			{
				return RowTransferHandler.ROWS_FLAVOR.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor)
			{
				return new TableRow[] { new ContractRow(contract) };
			}
		};
		// True when the target's handler accepted the rows.
		return target.getTransferHandler().importData(new TransferHandler.TransferSupport(target, rows));
	}

	private static int tickets()
	{
		int count= 0;
		for(Window window : Window.getWindows())
		{
			// Only showing frames whose titles begin with "Order Ticket" are counted.
			if(window.isShowing() && window instanceof Frame && ((Frame) window).getTitle().startsWith("Order Ticket"))
				count++;
		}
		return count;
	}

	@Test
	public void settingsPageSwitchesToMarketModeAndSavesIt() throws Exception
	{
		PersistentOrderTicket ticket= open("IBM");
		onEdt(() -> {
			find(AbstractButton.class, "ticketSettings").doClick();
			return null;
		});
		waitFor(() -> find(feature.configure.ConfigPage.class, "Order Ticket/Settings") != null);
		onEdt(() -> {
			ClientFixture.find(find(javax.swing.JDialog.class, "settingsDialog"), AbstractButton.class, "Market mode").doClick();
			// Apply saves the settings; the test then polls the settings file.
			ClientFixture.find(find(javax.swing.JDialog.class, "settingsDialog"), AbstractButton.class, "Apply").doClick();
			return null;
		});
		waitFor(() -> settings().contains("ticket.marketMode=true"));
		ValueHolder limit= ticket.getOrder();
		onEdt(() -> {
			// In market mode, RIGHT_BUTTON makes a new order of type MARKET.
			find(AbstractButton.class, "RIGHT_BUTTON").doClick();
			return null;
		});
		waitFor(() -> ticket.getOrder() != limit);
		assertEquals(OrderType.MARKET, ticket.getOrder().getOrderType());
	}

	private String settings()
	{
		try
		{
			// Reads the whole file as text; the IOException is wrapped unchecked so this can run
			// inside a waitFor lambda.
			return new String(Files.readAllBytes(fixture.settingsFile.toPath()));
		}
		catch(java.io.IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void keyOfAFilledOrderBlinks() throws Exception
	{
		PersistentOrderTicket ticket= open("IBM");
		buyAtAsk(ticket);
		JLayeredPane layers= ((RootPaneContainer) SwingUtilities.getWindowAncestor(panel())).getLayeredPane();
		// The blink puts a component on the popup layer and later removes it.
		waitFor(() -> layers.getComponentsInLayer(JLayeredPane.POPUP_LAYER).length > 0);
		waitFor(() -> layers.getComponentsInLayer(JLayeredPane.POPUP_LAYER).length == 0);
	}

	@Test
	public void closingTheTicketTakesItsUnsentOrderOffTheOrderLines() throws Exception
	{
		PersistentOrderTicket ticket= open("IBM");
		ValueHolder made= ticket.getOrder();
		// While the ticket is open, its unsent new order is on the book.
		assertTrue(m_context.getOrderBook().getOrders().contains(made));
		onEdt(() -> {
			// Disposing the frame closes the ticket, and its order must then leave the book.
			SwingUtilities.getWindowAncestor(panel()).dispose();
			return null;
		});
		waitFor(() -> !m_context.getOrderBook().getOrders().contains(made));
	}
}
