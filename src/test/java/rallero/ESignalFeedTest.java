/*
 * Starts a client for each test through fixture.login with key-value settings and checks the
 * eSignal feed and the market-data simulator as the quote monitor sees them. The feed's state is
 * read as text from printStatus, and row handles come from selecting a row on the event thread.
 * The last two tests check the rules underneath: the simulator's price steps, and SymbolRegistry's
 * index mapping, which reads "name@exchange=symbol" entries.
 */
package rallero;

import static feature.ClientFixture.answer;
import static feature.ClientFixture.waitFor;
import static feature.ClientFixture.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;
import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.SecType;

import obtator.jutils.DumpWriter;

import talnozo.MarketRule;

/** The eSignal feed and the market-data simulator through the start, and the rules they rest on. */
public class ESignalFeedTest
{
	/**
	 * The index entry SPX@CBOE=SPX shows in the status as $SPX.
	 */
	private static final String[] ESIGNAL= { "eSignal.enabled", "true", "eSignal.user", "esig", "eSignal.password", "esig123", "eSignal.host", "localhost",
		"eSignal.indexes", "SPX@CBOE=SPX", "contracts", "AAPL,SPX" };

	@Rule
	public ClientFixture fixture= new ClientFixture();

	/**
	 * The feed prints its status through a DumpWriter into a StringWriter, and the tests search
	 * that text.
	 */
	private static String status(ClientContext context)
	{
		StringWriter text= new StringWriter();
		context.getESignalFeed().printStatus(new DumpWriter(text));
		return text.toString();
	}

	private static ValueHandle rowOf(ClientContext context, int row) throws Exception
	{
		// The one-element array carries the handle out of the event-thread lambda; the row stays
		// selected afterwards.
		ValueHandle[] handle= new ValueHandle[1];
		SwingUtilities.invokeAndWait(() -> {
			context.getWorkspace().getTable().setRowSelectionInterval(row, row);
			handle[0]= context.getWorkspace().getSelectedValue();
		});
		return handle[0];
	}

	@Test
	public void eSignalFeedServesTheQuoteMonitorAndItsRequests() throws Exception
	{
		ClientContext context= fixture.login(ESIGNAL);
		JTable table= context.getWorkspace().getTable();
		// Both rows must show a value in column 3 before the test goes on.
		waitFor(() -> table.getRowCount() == 2 && !"".equals(table.getValueAt(0, 3)) && !"".equals(table.getValueAt(1, 3)));
		// Column 1 stays empty for a row the eSignal feed serves; the farm-served row in the
		// simulator test has it filled.
		assertEquals("", table.getValueAt(0, 1));
		assertTrue(status(context), status(context).contains("subscribed $SPX -> [SPX IND CBOE USD]"));
		ESignalFeed feed= context.getESignalFeed();
		ValueHandle first= rowOf(context, 0), second= rowOf(context, 1);
		// The row order is not fixed, so AAPL is found by its symbol.
		ValueHandle aapl= "AAPL".equals(first.getSymbol()) ? first : second;
		ValueHandle spx= aapl == first ? second : first;

		// The request counts as done when its listener gets onSessionEnd; 50 bars are then in the
		// status.
		CountDownLatch history= new CountDownLatch(1);
		List<ValueHandle> instruments= new ArrayList<ValueHandle>(Collections.singletonList(aapl));
		feed.sendHistoryRequest(instruments, 'W', 'B', new ConnectionListenerAdapter() {
			public void onSessionEnd() { history.countDown(); }
		});
		assertTrue(history.await(30, TimeUnit.SECONDS));
		assertTrue(status(context).contains("history AAPL: 50 bars received"));
		// Neither request for the index, one with a null listener and one with 'Z', adds a history
		// line to the status.
		feed.sendHistoryRequest(Collections.singletonList(spx), 'W', 'B', null);
		feed.sendHistoryRequest(Collections.singletonList(spx), 'Z', 'B', null);
		assertFalse(status(context).contains("history $SPX"));

		// Unsubscribing AAPL removes it from the feed while SPX stays subscribed.
		context.getMarketData().unsubscribe(aapl);
		assertFalse(status(context).contains("subscribed AAPL"));
		assertFalse(feed.hasMarketData(aapl));
		assertTrue(feed.hasMarketData(spx));
	}

	@Test
	public void missingParameterOrRefusedLoginIsShown() throws Exception
	{
		// Each missing setting is named in the dialog; a wrong password is reported as refused.
		fixture.login("eSignal.enabled", "true", "eSignal.user", "esig");
		answer(waitForDialog("'password', 'host address' not specified"), null, true);
		fixture.login("eSignal.enabled", "true", "eSignal.user", "esig", "eSignal.password", "wrong", "eSignal.host", "localhost");
		waitForDialog("could not be started: the user esig or the password was refused");
	}

	@Test
	public void simulatedSymbolsUpdateFromTheRandomWalkAndTheOthersFromTheFarm() throws Exception
	{
		// ES comes from the simulator and EUR.USD from the farm.
		ClientContext context= fixture.login("contracts", "ES,EUR.USD", "eSignal.simulated", "ES");
		JTable table= context.getWorkspace().getTable();
		waitFor(() -> table.getRowCount() == 2 && !"".equals(table.getValueAt(0, 3)) && !"".equals(table.getValueAt(1, 3)));
		int es= "ES".equals(table.getValueAt(0, 0)) ? 0 : 1;
		assertEquals("", table.getValueAt(es, 1));
		// The simulated price starts near 100 and stays within 50 of it here.
		assertTrue(Math.abs(Double.parseDouble((String)table.getValueAt(es, 3)) - 100) < 50);
		assertFalse("".equals(table.getValueAt(1 - es, 1)));
		String last= (String)table.getValueAt(es, 3);
		// Waits for the random walk to change the price, then unsubscribes.
		waitFor(() -> !last.equals(table.getValueAt(es, 3)));
		context.getMarketData().unsubscribe(rowOf(context, es));
	}

	/** Each tick moves the whole part by one either way and sets the hundredths to the tick count. */
	@Test
	public void simulatorStepsByOneAndAHundredthPerTick() throws Exception
	{
		ClientContext context= fixture.login("contracts", "ES", "eSignal.simulated", "ES");
		waitFor(() -> context.getWorkspace().getTable().getRowCount() == 1);
		ValueHandle es= rowOf(context, 0);
		List<Double> prices= Collections.synchronizedList(new ArrayList<Double>());
		es.addQuoteListener(() -> prices.add(es.getQuote(ValueHandle.LAST)));
		waitFor(() -> prices.size() >= 6);
		for(int i= 1; i < 6; i++)
		{
			double previous= prices.get(i - 1), price= prices.get(i);
			// The whole part differs by exactly 1.
			assertEquals(1, Math.abs((int)price - (int)previous));
			// The hundredths grow by one: 101.07 must be followed by 100.08 or 102.08, since
			// round(10107 + 1) % 100 = 8.
			assertEquals(Math.round(previous * 100 + 1) % 100, Math.round(price * 100) % 100);
		}
		context.getMarketData().unsubscribe(es);
	}

	@Test
	public void indexSymbolsMapBothWays() throws Exception
	{
		// '*' as the exchange matches any exchange, and an empty symbol makes the entry
		// unsupported; "*@LSE=" covers every index on LSE.
		SymbolRegistry symbols= new SymbolRegistry(new ArIndexes("SPX@CBOE=SPX,NDX@*=$NDX,VIX@CBOE=,*@LSE="));
		// A mapped name gets a '$' prefix: SPX becomes $SPX.
		assertEquals("$SPX", symbols.toEsignal(index("SPX", "CBOE")));
		assertEquals("$NDX", symbols.toEsignal(index("NDX", "NASDAQ")));
		// RUT has no entry and still maps to $RUT.
		assertEquals("$RUT", symbols.toEsignal(index("RUT", "CBOE")));
		// A stock keeps its own symbol.
		assertEquals("AAPL", symbols.toEsignal(new ValueHandle("AAPL", 2, SecType.STK, "SMART", "NASDAQ", "USD", null, MarketRule.DEFAULT_RULE)));
		// An index mapped to an empty symbol throws SpreadRangeException, whether the entry names
		// it or uses a wildcard.
		for(String[] unsupported : new String[][] { { "VIX", "CBOE" }, { "FTSE", "LSE" } })
		{
			try
			{
				symbols.toEsignal(index(unsupported[0], unsupported[1]));
				throw new AssertionError(unsupported[0]);
			}
			catch(SpreadRangeException expected)
			{
			}
		}
		// The index map is keyed by each entry as written, and an empty symbol is shown as
		// "Unsupported".
		Map indexMap= symbols.getIndexMap();
		assertEquals("$NDX", indexMap.get("NDX@*"));
		assertEquals("Unsupported", indexMap.get("*@LSE"));
		// getSymbolMap goes the other way, from an eSignal symbol back to its entry.
		assertEquals(Collections.singletonMap("NDX@*", "$NDX"), symbols.getSymbolMap("$NDX"));
	}

	private static ValueHandle index(String name, String exchange)
	{
		// The exchange serves as both exchanges of the index handle.
		return new ValueHandle(name, 1, SecType.INDEX, exchange, exchange, "USD", null, MarketRule.DEFAULT_RULE);
	}
}
