/*
 * Runs order jobs through the client's window the way a user would. order selects a quote row,
 * presses Buy or Sell and returns the new line from the order book. press selects an order's line
 * and presses a panel button without waiting, so that answer can then press a button of any
 * question dialog it raises. The tests cover order lines built from presets, transmit and cancel,
 * the presets window and the file it saves, attached orders from presets, and reversal.
 */
package trader.order;

import static feature.ClientFixture.find;
import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;
import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jfix.FixOrderState;
import jibtypes.OrderType;

/** The order jobs from the program's start against the back-end stand-in: order lines, transmit and cancel, presets, attached orders and side reversal. */
public class OrderJobsTest
{
	/**
	 * Each test calls start on this fixture with its settings as alternating names and values, or
	 * with none.
	 */
	@Rule
	public ClientFixture fixture= new ClientFixture();

	/** Selects the quote row of the symbol and presses Buy or Sell; returns the new order line. */
	private static ValueHolder order(ClientContext context, String symbol, String button) throws Exception
	{
		JTable quotes= context.getWorkspace().getTable();
		// Waits until the symbol's row is there and shows a value in column 2 before pressing the
		// button.
		waitFor(() -> rowOf(quotes, symbol) >= 0 && !"".equals(quotes.getValueAt(rowOf(quotes, symbol), 2)));
		// The count of lines before the press is the index of the new one: with 2 lines, the order
		// returned is at index 2.
		int lines= context.getOrderBook().getOrders().size();
		onEdt(() -> {
			int row= rowOf(quotes, symbol);
			quotes.setRowSelectionInterval(row, row);
			find(AbstractButton.class, button).doClick();
			return null;
		});
		// The new line has to reach the order table too before it is returned.
		waitFor(() -> context.getOrderTable().getRowCount() == lines + 1);
		return context.getOrderBook().getOrders().get(lines);
	}

	private static int rowOf(JTable table, String symbol)
	{
		for(int row= 0; row < table.getRowCount(); row++)
		{
			// Cells are compared as strings, and -1 means the symbol has no row.
			if(symbol.equals(String.valueOf(table.getValueAt(row, 0))))
				return row;
		}
		return -1;
	}

	/** Selects the order's line in the order table and presses the button of the order panel; questions it asks stay open. */
	private static void press(ClientContext context, ValueHolder order, String button)
	{
		// Queued without waiting, so a dialog raised by the button does not hold up the test
		// thread.
		SwingUtilities.invokeLater(() -> {
			JTable lines= find(JTable.class, "orders");
			// The order table may be sorted, so the model index is turned into a view index before
			// selecting.
			int row= lines.convertRowIndexToView(indexOf(context, order));
			lines.setRowSelectionInterval(row, row);
			find(AbstractButton.class, button).doClick();
		});
	}

	private static int indexOf(ClientContext context, ValueHolder order)
	{
		for(int row= 0; row < context.getOrderTable().getRowCount(); row++)
		{
			// Lines are matched by identity with the order object.
			if(((jclient.TableRow)context.getOrderTable().getRow(row)).getOrder() == order)
				return row;
		}
		return -1;
	}

	/** Moves a buy order's limit price up by the amount, so the walk of the quote does not leave it behind. */
	private static void raise(ValueHolder order, double amount)
	{
		onEdt(() -> {
			// Reads and writes the limit price on the event thread, in one step.
			order.setLimitPrice(order.getLimitPrice() + amount);
			return null;
		});
	}

	/** Answers the showing question dialog with the button of the text. */
	private static void answer(String text) throws Exception
	{
		// Waits until such a dialog is showing, then presses the button on the event thread.
		waitFor(() -> dialogButton(text) != null);
		onEdt(() -> {
			dialogButton(text).doClick();
			return null;
		});
	}

	private static AbstractButton dialogButton(String text)
	{
		for(Window window : Window.getWindows())
		{
			// Only showing dialogs whose first content component is an option pane are searched,
			// and buttons are matched by exact text.
			if(window instanceof JDialog && window.isShowing() && ((JDialog)window).getContentPane().getComponent(0) instanceof JOptionPane)
			{
				for(AbstractButton button : findAll(window, AbstractButton.class))
				{
					if(text.equals(button.getText()))
						return button;
				}
			}
		}
		return null;
	}

	private static <T extends Component> List<T> findAll(Container container, Class<T> type)
	{
		List<T> found= new ArrayList<T>();
		// A menu keeps its items in getMenuComponents rather than getComponents, so those are
		// walked for a menu. Matches come back depth first, in tree order.
		for(Component child : container instanceof JMenu ? ((JMenu)container).getMenuComponents() : container.getComponents())
		{
			if(type.isInstance(child))
				found.add(type.cast(child));
			if(child instanceof Container)
				found.addAll(findAll((Container)child, type));
		}
		return found;
	}

	@Test
	public void buyOnAQuoteRowMakesAnOrderLineFromThePresets() throws Exception
	{
		// The preset sets a quantity of 200 for stock orders.
		ClientContext context= fixture.start("presets.STK.quantity", "200");
		ValueHolder order= order(context, "AAPL", "buy");
		ValueHandle aapl= order.getHandle();
		assertEquals("AAPL", order.getSymbol());
		assertTrue(order.isBuy());
		assertEquals(200, order.getQuantity());
		assertEquals(OrderType.LIMIT, order.getOrderType());
		// A new buy takes the ask, rounded by the symbol's market rule, as its limit price.
		assertEquals(aapl.getMarketRule().roundPrice(aapl.getQuote(ValueHandle.ASK)), order.getLimitPrice(), 1e-9);
		// The line is only new, not yet transmitted.
		assertEquals(FixOrderState.N, order.getState());
		ValueHolder sell= order(context, "ES", "sell");
		assertTrue(sell.isSell());
		// With no preset quantity for futures, the sell takes 100.
		assertEquals(100, sell.getQuantity());
	}

	@Test
	public void transmitFillsAMarketableOrderAndCancelCancelsAWorkingOne() throws Exception
	{
		// A preset puts outside regular hours on currency orders.
		ClientContext context= fixture.start("contracts", "AAPL,EUR.USD", "presets.CASH.outsideRth", "true");
		ValueHolder buy= order(context, "AAPL", "buy");
		// A limit one above the ask makes the buy marketable, so it fills.
		raise(buy, 1);
		press(context, buy, "transmit");
		waitFor(() -> buy.getState() == FixOrderState.DONE);
		assertTrue(buy.getStatusText(), buy.getStatusText().startsWith("Filled 100 @ "));
		ValueHolder sell= order(context, "AAPL", "sell");
		onEdt(() -> {
			// A sell limit of 1000 does not fill, so the order stays working for the cancel below.
			sell.setLimitPrice(1000);
			return null;
		});
		press(context, sell, "transmit");
		waitFor(() -> sell.getState() == FixOrderState.S);
		assertEquals("Submitted", sell.getStatusText());
		press(context, sell, "cancel");
		waitFor(() -> sell.getState() == FixOrderState.C);
		assertEquals("Cancelled", sell.getStatusText());
		// outside RTH does not apply to a currency pair: it is taken off the order with a warning
		ValueHolder cash= order(context, "EUR.USD", "buy");
		raise(cash, 0.01);
		// The preset put the attribute on the cash order before transmit.
		assertTrue(cash.getAttributes().contains(jattrib.attribs.OutsideRth.INSTANCE));
		press(context, cash, "transmit");
		waitFor(() -> cash.getState() == FixOrderState.DONE);
		assertTrue(!cash.getAttributes().contains(jattrib.attribs.OutsideRth.INSTANCE));
		assertTrue(onEdt(() -> find(JLabel.class, "messages").getText()).contains("is ignored"));
	}

	@Test
	public void thePresetsWindowEditsThePresetsNewOrdersTake() throws Exception
	{
		ClientContext context= fixture.start();
		onEdt(() -> {
			// The presets window is opened from the main menu by the item's text.
			for(JMenuItem item : findAll(ClientContext.getMainFrame().getJMenuBar(), JMenuItem.class))
			{
				if("Order Presets...".equals(item.getText()))
					item.doClick();
			}
			return null;
		});
		waitFor(() -> find(JComboBox.class, "secType") != null);
		onEdt(() -> {
			JTextField quantity= find(JTextField.class, "quantity");
			quantity.setText("300");
			// Posting the action event commits the typed text, as Enter would.
			quantity.postActionEvent();
			find(JComboBox.class, "priceOffset").setSelectedItem("0.05");
			find(JComboBox.class, "scalePriceIncrementUnit").setSelectedItem(Unit.PERCENT);
			JTextField increment= find(JTextField.class, "scalePriceIncrement");
			increment.setText("2");
			increment.postActionEvent();
			return null;
		});
		onEdt(() -> {
			find(AbstractButton.class, "refresh").doClick();
			return null;
		});
		// The four edits are the quantity, offset, increment unit and increment.
		assertEquals("4 changes", onEdt(() -> find(JLabel.class, "totals").getText()));
		onEdt(() -> {
			// After the units are reset and the presets saved, the file holds the amount unit and
			// an increment of 0.02, not the typed 2.
			find(AbstractButton.class, "resetUnits").doClick();
			find(AbstractButton.class, "save").doClick();
			return null;
		});
		Properties saved= new Properties();
		try(InputStream in= new FileInputStream(fixture.settingsFile))
		{
			saved.load(in);
		}
		assertEquals("300", saved.getProperty("presets.STK.quantity"));
		assertEquals("0.05", saved.getProperty("presets.STK.priceOffset"));
		assertEquals("AMOUNT", saved.getProperty("presets.STK.scale.priceIncrementUnit"));
		assertEquals("0.02", saved.getProperty("presets.STK.scale.priceIncrement"));
		ValueHolder order= order(context, "AAPL", "buy");
		assertEquals(300, order.getQuantity());
		// The new order takes the saved quantity, and its limit is the ask plus the 0.05 offset,
		// rounded, within 0.011.
		assertEquals(order.getHandle().getMarketRule().roundPrice(order.getHandle().getQuote(ValueHandle.ASK) + 0.05), order.getLimitPrice(), 0.011);
	}

	@Test
	public void aParentTransmitsWithTheAttachedOrdersOfItsPresets() throws Exception
	{
		// The futures presets attach an auto stop 20 below and an auto limit 30 above the parent's
		// price.
		ClientContext context= fixture.start("presets.FUT.attached.autoStop", "AUTO_STOP_STOP", "presets.FUT.attached.stopOffset", "20",
			"presets.FUT.attached.autoLimit", "true", "presets.FUT.attached.profitOffset", "30");
		ValueHolder parent= order(context, "ES", "buy");
		raise(parent, 5);
		// The price is read after the raise and before transmit, as the base for both attached
		// orders.
		double price= parent.getLimitPrice();
		press(context, parent, "transmit");
		// Both attached orders exist and are submitted once the parent has filled.
		waitFor(() -> parent.getState() == FixOrderState.DONE && parent.getGroup().getAttachedCount() == 2
			&& parent.getGroup().getAttached(0).getState() == FixOrderState.S && parent.getGroup().getAttached(1).getState() == FixOrderState.S);
		ValueHolder stop= parent.getGroup().getAttached(0);
		ValueHolder profit= parent.getGroup().getAttached(1);
		assertEquals(OrderType.STOP, stop.getOrderType());
		assertTrue(stop.isSell());
		// For a parent at 5000 the stop triggers at 4980 and the profit limit is 5030.
		assertEquals(price - 20, stop.getAuxPrice(), 1e-9);
		assertEquals(OrderType.LIMIT, profit.getOrderType());
		assertEquals(price + 30, profit.getLimitPrice(), 1e-9);
		// The stop's group key is the parent's id, and the table then shows all three lines.
		assertEquals(String.valueOf(parent.getId()), stop.getAttributes().getGroupKey());
		assertEquals(3, context.getOrderTable().getRowCount());
	}

	@Test
	public void aReversalCancelsTheWorkingOrderThenSendsTheOtherSide() throws Exception
	{
		ClientContext context= fixture.start();
		ValueHolder source= order(context, "AAPL", "buy");
		onEdt(() -> {
			// A limit of 1 leaves the buy working, so there is something to reverse.
			source.setLimitPrice(1);
			return null;
		});
		press(context, source, "transmit");
		waitFor(() -> source.getState() == FixOrderState.S);
		press(context, source, "reverse");
		// The reversal asks for confirmation first.
		answer("Yes");
		// The working order is cancelled, and a second order is sent and fills.
		waitFor(() -> source.getState() == FixOrderState.C && context.getOrderBook().getOrders().size() == 2
			&& context.getOrderBook().getOrders().get(1).getState() == FixOrderState.DONE);
		ValueHolder reversal= context.getOrderBook().getOrders().get(1);
		assertTrue(reversal.isSell());
		// The reversal sells the same 100 that the buy was for.
		assertEquals(100, reversal.getQuantity());
	}
}
