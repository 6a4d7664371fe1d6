/*
 * Runs the simulation console's actions against one client started for the whole class, with AAPL
 * as the only quote-monitor row and that row selected; s_aapl is its handle. run gives each action
 * a fresh Messages helper, sets its parameters line through setLabel and performs it on the event
 * thread, so a test reads what the action showed from that helper. logged instead captures what
 * the action writes to System.err. Tests share the client, so what one action changes (the close
 * price, the deep book, permissions, the region) stays for the tests after it.
 */
package pelbetec.privatehk;

import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import feature.ClientFixture;
import feature.bulletin.BulletinFrame;
import feature.bulletin.BulletinMenuItem;
import jccp.MarketDataType;
import jclient.ComboInstrument;
import jclient.ClientContext;
import jclient.ValueHandle;
import jfa.groups.Group;
import jutils.DateValue;
import obtator.jutils.Helper;
import optionmodel.Expiry;
import rallero.TopQuote;
import solleza.xml.LostQueryResultAction;
import solleza.xml.LostResponseState;

/** The simulation console's actions (SimulationMgr$N), each run on the quote monitor's AAPL row of a program started against the stand-in. */
public class ExistingActionsTest
{
	/**
	 * A class rule, so the client starts once and all tests share it.
	 */
	@ClassRule
	public static ClientFixture s_fixture= new ClientFixture();
	private static ClientContext s_context;
	private static ValueHandle s_aapl;

	/** Keeps the messages an action shows. */
	static class Messages extends Helper
	{
		/**
		 * Synchronized because the test thread polls this list while replies from the back end add
		 * to it later, as in the fundamentals test.
		 */
		final List<String> m_shown= Collections.synchronizedList(new ArrayList<String>());

		Messages()
		{
			super(null);
		}

		@Override
		public void show(String message)
		{
			m_shown.add(message);
		}

		String last()
		{
			// Null until something is shown, which lets callers wait for a reply with a null
			// check.
			return m_shown.isEmpty() ? null : m_shown.get(m_shown.size() - 1);
		}
	}

	@BeforeClass
	public static void start() throws Exception
	{
		s_context= s_fixture.start("contracts", "AAPL", "hotkeys.private", "true", "account.groups", "testGroup");
		// The accounts must be loaded as well as the row, because the group action fills testGroup
		// with accounts.
		waitFor(() -> s_context.getWorkspace().getTable().getRowCount() == 1 && s_context.getAccountManager().getAccounts().size() > 0);
		// Actions work on the selected row, so the only row is selected on the event thread before
		// any test runs.
		SwingUtilities.invokeAndWait(() -> s_context.getWorkspace().getTable().setRowSelectionInterval(0, 0));
		s_aapl= s_context.getWorkspace().getSelectedValue();
	}

	private static Messages run(PrivateHotkeyAction action, String parameters) throws Exception
	{
		Messages messages= new Messages();
		action.setHelper(messages);
		// The label carries the text of the parameters line that the action reads.
		action.setLabel(parameters);
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				action.perform(s_context, ClientContext.getMainFrame());
			}
			catch(Exception e)
			{
				// Wrapping the checked exception lets it escape the Runnable, and invokeAndWait
				// then rethrows it as an InvocationTargetException that fails the test.
				throw new RuntimeException(e);
			}
		});
		return messages;
	}

	private static SimulationActions actions()
	{
		return new SimulationActions();
	}

	@Test
	public void closePriceOfTheSelectedRow() throws Exception
	{
		assertEquals("MONETARY_CLOSE value has been set to: 123.45", run(new SimulationMgr$12(actions(), "close"), "123.45").last());
		assertEquals(123.45, s_aapl.getQuote(ValueHandle.CLOSE), 0);
	}

	@Test
	public void goodThenBadDeepBookData() throws Exception
	{
		// The good data gives 3 bids and an ask at 11.0; the bad data gives 8 bids, and running it
		// again still leaves 8.
		run(new SimulationMgr$120(actions(), "good"), "");
		assertEquals(3, s_aapl.getDeepBook().getBids().size());
		assertEquals(11.0, s_aapl.getDeepBook().getAsks().get(0).price, 1e-9);
		SimulationMgr$119 bad= new SimulationMgr$119(actions(), "bad");
		run(bad, "");
		assertEquals(8, s_aapl.getDeepBook().getBids().size());
		run(bad, "");
		assertEquals(8, s_aapl.getDeepBook().getBids().size());
	}

	@Test
	public void storeDumpSpecialDividendAndDvpInstructions() throws Exception
	{
		// a docked window and a window of its own save their layouts
		SwingUtilities.invokeAndWait(() -> new BulletinMenuItem(s_context).showWindow());
		// The last BulletinFrame in the window list is the one kept.
		BulletinFrame bulletins= null;
		for(Window window : Window.getWindows())
			bulletins= window instanceof BulletinFrame ? (BulletinFrame) window : bulletins;
		BulletinFrame docked= bulletins;
		SwingUtilities.invokeAndWait(() -> docked.showAsFrame(false));
		waitFor(() -> docked.isFrameShown() && docked.getFrame().isShowing());
		// Saves the desktop layout into the primary store and sets the Exercise Window bounds,
		// which the dump lists in the secondary store with m_x 10.
		SwingUtilities.invokeAndWait(() -> {
			ClientContext.getMainFrame().getDesktopManager().saveLayout(s_context.getSettings());
			s_context.getWindowsSettings().setBounds("Exercise Window", new Rectangle(10, 20, 300, 200));
		});
		// a layout whose part points back to it
		Node layout= new Node();
		layout.child= new Node();
		layout.child.parent= layout;
		// The two nodes point at each other, so the dump must print the cycle as "[Node {...}]"
		// instead of following it.
		s_context.getStateStore().put("nodes", layout);
		String dump= logged(new SimulationMgr$121(actions(), "dump"));
		assertTrue(dump, dump.contains("parent: [Node {...}]")
			&& dump.contains("primary store (1 layouts):\nBulletinFrame.1: [WindowConfiguration {")
			&& dump.contains("secondary store (1 layouts):\nExercise Window: [WindowConfiguration {\n  m_x: 10")
			&& dump.contains("m_name:  (len=6)[quotes]") && !dump.contains("Error"));
		// The dividend's ex-date is 30 days ahead and the dump marks it special.
		assertTrue(logged(new SimulationMgr$122(actions(), "dividend")).contains(" ex " + new Expiry(new DateValue().plusDays(30)) + " (special)"));
		assertTrue(logged(new SimulationMgr$134(actions(), "dvp")).contains("DVP instructions [a, b, c, d, e]"));
	}

	static class Node
	{
		Node parent;
		Node child;
	}

	/** What the program logs while the action runs. */
	private static String logged(PrivateHotkeyAction action) throws Exception
	{
		// The original stream is kept so that finally restores it even when the action fails.
		PrintStream err= System.err;
		ByteArrayOutputStream log= new ByteArrayOutputStream();
		// Autoflush makes each line the action prints reach the buffer at once.
		System.setErr(new PrintStream(log, true));
		try
		{
			run(action, "");
		}
		finally
		{
			System.setErr(err);
		}
		return log.toString();
	}

	@Test
	public void deskRoutesGoToTheBackEndAndTheGeneratorAddsUsers() throws Exception
	{
		// The desk action sends one update; the generator action starts on its first run and stops
		// on its second.
		assertEquals("Desk Tree update sent!", run(new SimulationMgr$123(actions(), "desk"), "").last());
		waitFor(() -> s_context.getServiceHub().getDeskTreeService().getLastUpdate() != null);
		SimulationMgr$126 generator= new SimulationMgr$126(actions(), "generator");
		assertEquals("Invoking Desk tree updates in 10 sec!", run(generator, "").last());
		// Waits until a generated update names testUser1.
		waitFor(() -> s_context.getServiceHub().getDeskTreeService().getLastUpdate().getMessage().getText().contains("6744=testUser1"));
		assertEquals("Desk Tree updates stopped!", run(generator, "").last());
	}

	@Test
	public void noMarketDataPermissionsForAContractAndForComboExchanges() throws Exception
	{
		// The parameters are symbol;type;exchange; once the permission is gone, AAPL's bid becomes
		// NaN.
		run(new SimulationMgr$124(actions(), "no md"), "AAPL;STK;NASDAQ");
		waitFor(() -> Double.isNaN(s_aapl.getQuote(ValueHandle.BID)));
		run(new SimulationMgr$125(actions(), "no combo md"), "IBEFP;ONE;CBOE");
		// A combo on the exchange just refused is subscribed and must get no top quote, a NaN bid
		// and no streaming.
		ComboInstrument combo= new ComboInstrument("IBM COMBO", 9000001, "CBOE", "USD", "CBOE", s_aapl.getMarketRule());
		s_context.getMarketData().subscribe(combo);
		assertNull(combo.getTag(MarketDataType.TOP, TopQuote.ALL));
		assertTrue(Double.isNaN(combo.getQuote(ValueHandle.BID)) && !combo.getMarketData().isStreaming());
	}

	@Test
	public void dialogsGroupAccountsBlinkAndRegion() throws Exception
	{
		run(new SimulationMgr$127(actions(), "last used"), "");
		run(new SimulationMgr$128(actions(), "new features"), "");
		// Both dialogs are found by window name, since they open on their own.
		waitFor(() -> {
			int shown= 0;
			for(Window window : Window.getWindows())
				shown+= window instanceof JDialog && window.isShowing() && ("lastUsed".equals(window.getName()) || "newFeatures".equals(window.getName())) ? 1 : 0;
			return shown == 2;
		});
		run(new SimulationMgr$129(actions(), "group"), "");
		Group group= s_context.getGroupManager().getGroups().findGroup("testGroup");
		// testGroup comes from the account.groups setting at the start and holds 10 accounts after
		// the action.
		assertEquals(10, group.getAccounts().size());
		// The status label is found by its component name.
		JLabel status= (JLabel) SimulationConsoleTest.named(ClientContext.getMainFrame(), "status");
		run(new SimulationMgr$130(actions(), "blink"), "");
		waitFor(() -> Color.YELLOW.equals(status.getBackground()));
		// The region action toggles, so the result is checked against the value read before it.
		boolean america= s_context.getRegionSettings().isAmerica();
		run(new SimulationMgr$131(actions(), "region"), "");
		assertEquals(!america, s_context.getRegionSettings().isAmerica());
	}

	@Test
	public void fundamentalsAndFinancialSummaryFromTheBackEnd() throws Exception
	{
		Messages data= run(new SimulationMgr$132(actions(), "fundamentals"), "");
		Messages summary= run(new SimulationMgr$133(actions(), "summary"), "");
		// Both replies come from the back end later, so the test waits for both before checking.
		waitFor(() -> data.last() != null && summary.last() != null);
		assertTrue(data.last(), data.last().startsWith("Fundamentals: AAPL STK USD: price "));
		assertTrue(summary.last(), summary.last().startsWith("Financial summary: AAPL financial summary version 598."));
	}

	@Test
	public void scannerRefreshNeedsAScannerPageAndConidLookupFindsTheRow() throws Exception
	{
		// The current page is the quote monitor, so the scanner refresh is refused.
		assertEquals("error: current page must be scanner", run(new SimulationMgr$135(actions(), "scanner"), "7").last());
		// 265598 is the conid that finds the AAPL row.
		assertEquals("found ec " + s_aapl, run(new SimulationMgr$136(actions(), "conid"), "265598").last());
	}

	@Test
	public void lostHistoryResponses() throws Exception
	{
		run(new LostQueryResultAction(), "2");
		// Asking to lose 2 responses takes effect only when the debug system property is true; 0
		// turns it off.
		assertEquals(Boolean.getBoolean("debug"), LostResponseState.loseResponse());
		run(new LostQueryResultAction(), "0");
		assertTrue(!LostResponseState.loseResponse());
	}

	@Test
	public void harmlessMistakesShowTheirMessages() throws Exception
	{
		assertEquals("Cannot convert as double value: abc", run(new SimulationMgr$12(actions(), "close"), "abc").last());
		assertEquals("Please enter close price into paramerers line", run(new SimulationMgr$12(actions(), "close"), "").last());
		assertEquals("Enter unparsed secdef nessage into parameters line", run(new SimulationMgr$13(actions(), "secdef"), "").last());
		assertEquals("Provide conid", run(new SimulationMgr$136(actions(), "conid"), "x1").last());
		assertEquals("ec for conid [1] is not present in the system", run(new SimulationMgr$136(actions(), "conid"), "1").last());
		// "soon" is not a number, so the first message reports the 5-second default; the action
		// shows more after it.
		assertEquals("parameter not provided, using 5 seconds as default...", run(new SimulationMgr$135(actions(), "scanner"), "soon").m_shown.get(0));
		assertEquals("Cannot parse two", run(new LostQueryResultAction(), "two").last());
		assertEquals("Enter number of queries to lose", run(new LostQueryResultAction(), "").last());
		// With no row selected, row-based actions refuse; finally restores the selection for the
		// tests that share the client.
		SwingUtilities.invokeAndWait(() -> s_context.getWorkspace().getTable().clearSelection());
		try
		{
			assertEquals("Please select a valid row in main table", run(new SimulationMgr$12(actions(), "close"), "1").last());
			assertEquals("Please select a valid row in main table", run(new SimulationMgr$132(actions(), "fundamentals"), "").last());
		}
		finally
		{
			SwingUtilities.invokeAndWait(() -> s_context.getWorkspace().getTable().setRowSelectionInterval(0, 0));
		}
	}
}
