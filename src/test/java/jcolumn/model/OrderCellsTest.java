/*
 * Drives the order table's stop-price (3240) and cash-quantity (3250) columns through their
 * setValue and editor paths. edit applies a value on the event thread while the test thread polls
 * for JOptionPane dialogs, records each message and answers it. This is how the tests check parse
 * errors, the tick grid, far-price confirmation, percent units for trailing stops and whole shares
 * bought for a cash amount. Each test has its own ClientContext over a temporary settings file,
 * and leftover windows are disposed afterwards.
 */
package jcolumn.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import belvalio.Settings;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jcolumn.OrderColumns;
import jcolumn.unit.UnitValue;

import jfix.SecType;

import jibtypes.OrderType;

import talnozo.Fraction;
import talnozo.MarketRule;

import trader.order.Unit;

/** The rules of the order cells: stop price parsing, grid, confirmation and units; the cash quantity's shares. */
public class OrderCellsTest
{
	private ClientContext m_context;
	private ValueHandle m_aapl;

	@Before
	public void createContext() throws Exception
	{
		// A fresh temporary settings file per test keeps saved values from leaking between tests.
		File file= File.createTempFile("client", ".properties");
		file.deleteOnExit();
		m_context= new ClientContext(new Settings(file));
		// An AAPL stock on a one-cent grid, so 190.123 is off the grid and 190.12 is the nearest
		// valid price.
		m_aapl= new ValueHandle("AAPL", 265598, SecType.STK, "SMART", "NASDAQ", "USD", "SMART", MarketRule.tickRule(new Fraction(1, 100)));
	}

	/**
	 * Disposing every window stops a dialog left showing by one test from being found and answered
	 * in the next.
	 */
	@After
	public void closeDialogs()
	{
		for(Window window : Window.getWindows())
			window.dispose();
	}

	/**
	 * Builds a bare order for the contract with only its type set, so its prices start unset.
	 */
	private static ValueHolder order(ValueHandle contract, OrderType type)
	{
		ValueHolder order= new ValueHolder(contract);
		order.setOrderType(type);
		return order;
	}

	/** Applies the value through the column on the event thread; the messages it shows, answered with the answer. */
	private String edit(int columnId, ValueHolder order, Object value, int answer) throws Exception
	{
		// Set only after setValue returns, including after any modal dialog it showed has been
		// answered.
		AtomicBoolean done= new AtomicBoolean();
		// setValue may open modal dialogs that block the event thread, so it runs through
		// invokeLater while this thread watches for them.
		SwingUtilities.invokeLater(() -> {
			OrderColumns.INSTANCE.findById(columnId).setValue(m_context.getOrderTable(), new TableRow(order), value);
			done.set(true);
		});
		StringBuilder messages= new StringBuilder();
		// Tracks panes already answered so a dialog still closing is not recorded or answered
		// twice.
		Set<JOptionPane> answered= new HashSet<JOptionPane>();
		// Polls every 20 ms for up to 30 seconds; the loop ends once setValue has returned.
		for(long end= System.currentTimeMillis() + 30000; !done.get(); Thread.sleep(20))
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			for(Window window : Window.getWindows())
			{
				if(window instanceof JDialog && window.isShowing() && ((JDialog)window).getContentPane().getComponent(0) instanceof JOptionPane
					&& answered.add((JOptionPane)((JDialog)window).getContentPane().getComponent(0)))
				{
					JOptionPane pane= (JOptionPane)((JDialog)window).getContentPane().getComponent(0);
					messages.append(pane.getMessage()).append('\n');
					// Setting the pane's value on the event thread closes its dialog with the
					// given option.
					SwingUtilities.invokeLater(() -> pane.setValue(Integer.valueOf(answer)));
				}
			}
		}
		// Returns null when no dialog appeared, which the tests use to mean the edit was accepted
		// silently.
		return messages.length() == 0 ? null : messages.toString();
	}

	private String editAux(ValueHolder order, String text, Unit unit) throws Exception
	{
		// Column 3240 takes a UnitValue carrying the text, the order type's trailing flag and the
		// unit; any dialog is answered OK.
		return edit(3240, order, new UnitValue(text, order.getOrderType().isTrailing(), unit), JOptionPane.OK_OPTION);
	}

	@Test
	public void stopPriceIsParsedAndCheckedAgainstTheGrid() throws Exception
	{
		ValueHolder stop= order(m_aapl, OrderType.STOP);
		// Unparsable text is reported with the text itself in the message.
		String message= editAux(stop, "abc", Unit.AMOUNT);
		assertTrue(message, message.contains("abc"));
		// The parse failure is also recorded as one warning in the context.
		assertEquals(1, m_context.getWarnings().size());
		message= editAux(stop, "190.123", Unit.AMOUNT);
		// 190.123 is off the one-cent grid, and the message suggests 190.12.
		assertTrue(message, message.contains("not valid for this contract") && message.contains("190.12"));
		assertTrue(editAux(stop, "", Unit.AMOUNT).contains("A value is required"));
		// After these rejected edits the stop price is still unset, which reads as
		// Double.MAX_VALUE.
		assertEquals(Double.MAX_VALUE, stop.getAuxPrice(), 0);

		assertNull(editAux(stop, "190.15", Unit.AMOUNT));
		assertEquals(190.15, stop.getAuxPrice(), 1e-9);
		// a stop limit order without a limit price takes the stop price as its limit price
		ValueHolder stopLimit= order(m_aapl, OrderType.STOP_LIMIT);
		assertNull(editAux(stopLimit, "189.5", Unit.AMOUNT));
		assertEquals(189.5, stopLimit.getLimitPrice(), 1e-9);
		// an order type's code changes the type instead
		assertNull(editAux(stop, "MKT", Unit.AMOUNT));
		assertEquals(OrderType.MARKET, stop.getOrderType());
	}

	@Test
	public void stopPriceFarFromTheLastPriceNeedsConfirmation() throws Exception
	{
		// A last price of 100 puts a stop of 150 at 50% away, enough to ask for confirmation.
		m_aapl.setQuote(ValueHandle.LAST, 100);
		ValueHolder stop= order(m_aapl, OrderType.STOP);
		// Answering No keeps the stop price unset.
		String message= edit(3240, stop, new UnitValue("150", false, Unit.AMOUNT), JOptionPane.NO_OPTION);
		assertTrue(message, message.contains("50%"));
		assertEquals(Double.MAX_VALUE, stop.getAuxPrice(), 0);
		// Answering Yes to the same question applies 150.
		edit(3240, stop, new UnitValue("150", false, Unit.AMOUNT), JOptionPane.YES_OPTION);
		assertEquals(150, stop.getAuxPrice(), 1e-9);
		// 105 is only 5% from the last price, so it is accepted without a dialog.
		assertNull(editAux(stop, "105", Unit.AMOUNT));
		assertEquals(105, stop.getAuxPrice(), 1e-9);
	}

	@Test
	public void trailingAmountsInPercentOnlyForStocks() throws Exception
	{
		ValueHandle es= new ValueHandle("ES", 495512551, SecType.FUT, "GLOBEX", "GLOBEX", "USD", "GLOBEX", MarketRule.tickRule(new Fraction(1, 4)));
		ValueHolder futureTrail= order(es, OrderType.TRAIL);
		// A trailing amount in percent is refused for the future.
		assertTrue(editAux(futureTrail, "1", Unit.PERCENT).contains("percent is not supported for ES"));
		ValueHolder stockTrail= order(m_aapl, OrderType.TRAIL);
		// The same percent trailing amount is accepted for a stock.
		assertNull(editAux(stockTrail, "1.5", Unit.PERCENT));
		assertEquals(1.5, stockTrail.getAuxPrice(), 1e-9);
		assertEquals(Unit.PERCENT, stockTrail.getAttributes().getUnit());
		// The column shows the percent unit back as "1.5%".
		assertEquals("1.5%", OrderColumns.INSTANCE.findById(3240).getValue(new TableRow(stockTrail)));
	}

	@Test
	public void cashQuantityGivesTheWholeSharesAtTheLimitPrice() throws Exception
	{
		ValueHolder buy= order(m_aapl, OrderType.LIMIT);
		buy.setLimitPrice(190);
		// Cash 1900 at a limit of 190 buys exactly 10 shares.
		assertNull(edit(3250, buy, "1900", JOptionPane.OK_OPTION));
		assertEquals(10, buy.getQuantity());
		// 2000 / 190 is about 10.53, and only whole shares count, so the quantity stays 10.
		assertNull(edit(3250, buy, "2000", JOptionPane.OK_OPTION));
		assertEquals(10, buy.getQuantity());
		// 2090 / 190 is exactly 11.
		assertNull(edit(3250, buy, "2090", JOptionPane.OK_OPTION));
		assertEquals(11, buy.getQuantity());
		// The column shows the cash amount formatted with grouping and two decimals, not the share
		// count.
		assertEquals("2,090.00", OrderColumns.INSTANCE.findById(3250).getValue(new TableRow(buy)));
		// A negative amount is rejected with the text in the message and leaves the quantity at
		// 11.
		String message= edit(3250, buy, "-5", JOptionPane.OK_OPTION);
		assertTrue(message, message.contains("-5"));
		assertEquals(11, buy.getQuantity());
		// Empty text clears the cash amount without a dialog.
		assertNull(edit(3250, buy, "", JOptionPane.OK_OPTION));
		assertNull(OrderColumns.INSTANCE.findById(3250).getValue(new TableRow(buy)));
	}

	@Test
	public void cashQuantityEditorOfAnOrderWithoutCashIsEmptyAndLettersLeaveTheSize() throws Exception
	{
		ValueHolder buy= order(m_aapl, OrderType.LIMIT);
		buy.setLimitPrice(190);
		buy.setQuantity(100);
		// The order has a size of 100 but no cash amount, so its cash editor should start empty.
		jcolumn.OrderColumn column= (jcolumn.OrderColumn)OrderColumns.INSTANCE.findById(3250);
		DefaultCellEditor editor= (DefaultCellEditor)column.getEditor(m_context.getOrderTable(), new TableRow(buy));
		JTextField field= (JTextField)editor.getComponent();
		SwingUtilities.invokeAndWait(() -> {
			column.prepareEditor(m_context.getOrderTable(), new TableRow(buy), field, true);
			// the click puts the caret at the end; the letters typed there are dropped
			field.setCaretPosition(field.getText().length());
			field.replaceSelection("abc");
		});
		// The editor shows no text for an order without cash, and the typed letters were not kept.
		assertEquals("", field.getText());
		// Committing the empty editor value leaves the 100-share size untouched.
		assertNull(edit(3250, buy, editor.getCellEditorValue(), JOptionPane.OK_OPTION));
		assertEquals(100, buy.getQuantity());
	}
}
