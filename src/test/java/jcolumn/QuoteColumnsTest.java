package jcolumn;

import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.ValueHandle;
import jclient.record.MarketDataUnit;
import jclient.record.QuotePrices;

import jutils.Logger;

import trader.qx.QuotePage;

/** The quote monitor's after-hours and bond columns, fed by the stand-in, and its requests for the rows it shows. */
public class QuoteColumnsTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();

	/**
	 * Maps a header to its view column index; the column model throws IllegalArgumentException if
	 * no column has that identifier.
	 */
	private static int column(JTable table, String header)
	{
		return table.getColumnModel().getColumnIndex(header);
	}

	private static boolean hasAfterHours(ValueHandle handle)
	{
		// True once the TODAYS_PRICE slot of the contract's prices passes Logger.isValid, which
		// the tests use as the sign that after-hours data has arrived.
		return Logger.isValid(handle.getMarketData().getPrices().get(MarketDataUnit.TODAYS_PRICE));
	}

	@Test
	public void showsTheAfterHoursChangeAndTheBondsAmountOutstanding() throws Exception
	{
		QuotePage page= fixture.start("contracts", "AAPL,US-T-4.5-33").getWorkspace();
		JTable table= page.getTable();
		waitFor(() -> table.getRowCount() == 2);
		// Rows can arrive in either order, so AAPL is found by symbol and the bond takes the other
		// row.
		int aapl= "AAPL".equals(table.getValueAt(0, 0)) ? 0 : 1, bond= 1 - aapl;
		int change= column(table, "After-Hours Change"), percent= column(table, "After-Hours Change %"), amount= column(table, "Amount Outstanding");
		waitFor(() -> table.getValueAt(aapl, change) != null && table.getValueAt(aapl, percent) != null);
		// The change is a signed decimal such as "+1.25" or "-3", and the percentage always
		// carries two decimals and a "%" sign.
		assertTrue(onEdt(() -> ((String)table.getValueAt(aapl, change)).matches("[+-]?\\d+(\\.\\d+)?")));
		assertTrue(onEdt(() -> ((String)table.getValueAt(aapl, percent)).matches("[+-]?\\d+\\.\\d{2}%")));
		// The bond's amount outstanding is shown in millions with grouping, while a stock has no
		// value in that column.
		assertEquals("45,000M", onEdt(() -> table.getValueAt(bond, amount)));
		assertNull(onEdt(() -> table.getValueAt(aapl, amount)));
		// the change is the after-hours price less the regular last price
		QuotePrices prices= onEdt(() -> {
			table.setRowSelectionInterval(aapl, aapl);
			return page.getSelectedValue().getMarketData().getPrices();
		});
		// Prices keep updating, so this polls until after-hours price minus last equals the stored
		// change within 1e-9; for example 191.50 - 190.00 gives 1.50.
		waitFor(() -> Math.abs(prices.get(MarketDataUnit.TODAYS_PRICE) - prices.getLast() - prices.get(MarketDataUnit.AFTER_HOUR_CHANGE)) < 1e-9);
	}

	@Test
	public void requestsTheAfterHoursTickOnlyForTheRowsItShows() throws Exception
	{
		// Starting with no contracts lets the test add rows itself after narrowing the view; the
		// quote.tracking setting is set to CURRENT.
		ClientContext ctx= fixture.start("contracts", "", "quote.tracking", "CURRENT");
		QuotePage page= ctx.getWorkspace();
		JTable table= page.getTable();
		onEdt(() -> {
			// the page keeps room for one row of its table
			JScrollPane scroll= (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, table);
			JSplitPane split= (JSplitPane)SwingUtilities.getAncestorOfClass(JSplitPane.class, page);
			// Page height minus viewport height is the space outside the viewport; adding one row
			// height and 2 pixels leaves room for exactly the first row.
			split.setDividerLocation(page.getHeight() - scroll.getViewport().getHeight() + table.getRowHeight() + 2);
			split.validate();
			return null;
		});
		String[] symbols= { "ES", "EUR.USD", "AAPL" };
		ValueHandle[] handles= new ValueHandle[symbols.length];
		for(int i= 0; i < symbols.length; i++)
		{
			int index= i;
			// The callback runs off the event thread, so adding the row and subscribing are moved
			// onto it with invokeLater.
			ctx.getMarketData().requestContract(symbols[i], handle -> SwingUtilities.invokeLater(() -> {
				handles[index]= handle;
				page.addRow(new TableRow(handle));
				ctx.getMarketData().subscribe(handle);
			}));
			// Waiting after each request keeps the rows in symbol order, so handles[2] is the
			// bottom row that is out of view.
			waitFor(() -> handles[index] != null);
		}
		AtomicInteger quotes= new AtomicInteger();
		// Counts every quote the hidden AAPL row receives, which proves its market data is still
		// flowing.
		handles[2].addQuoteListener(quotes::incrementAndGet);
		waitFor(() -> hasAfterHours(handles[0]));
		int seen= quotes.get();
		// the last row's quotes keep coming, its after-hours data does not: it is out of view
		waitFor(() -> quotes.get() > seen + 3);
		assertFalse(hasAfterHours(handles[2]));
		onEdt(() -> {
			// Scrolling the third row into view should trigger the request that was held back.
			table.scrollRectToVisible(table.getCellRect(2, 0, true));
			return null;
		});
		// The after-hours price now arrives for the row that has just come into view.
		waitFor(() -> hasAfterHours(handles[2]));
	}
}
