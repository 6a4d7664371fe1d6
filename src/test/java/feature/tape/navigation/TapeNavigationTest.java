/*
 * Runs one client for the whole class with three contracts, opens time and sales windows from the
 * main menu for a selected quote row and checks their ticks. The tests cover live data, paging
 * back to earlier ticks, price and block-size filters and their persistence, stepping between
 * price changes, stream errors and restarts, and separate subscriptions per window. The helpers
 * select rows and click menu items on the event thread, find the tape window by title and wait
 * until its navigator is loaded or has received a newer live tick. Each test disposes every window
 * but the main one afterwards, so later lookups only find new tapes.
 */
package feature.tape.navigation;

import static feature.ClientFixture.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import feature.ClientFixture;
import feature.tape.data.TapeTick;
import ji18n.Language;
import jclient.ClientContext;
import solleza.data.TapeFilterActionType;
import veldaren.plaf.buttons.NavigationDirection;

/** The jobs of the time and sales navigator, from the main window's menu against the back-end stand-in. */
public class TapeNavigationTest
{
	/**
	 * A class rule keeps one client running for every test, so state left by one test, such as
	 * filters, carries into the next.
	 */
	@ClassRule
	public static ClientFixture s_fixture= new ClientFixture();
	private static ClientContext s_context;

	@BeforeClass
	public static void start() throws Exception
	{
		// The contracts include a bond; the start waits until the quote monitor shows all three
		// rows.
		s_context= s_fixture.start("contracts", "AAPL,US-T-4.5-33,IBM");
		ClientFixture.waitFor(() -> s_context.getWorkspace().getTable().getRowCount() == 3);
	}

	@After
	public void closeTapes() throws Exception
	{
		// Disposes every window except the main frame so a later open finds only its own tape.
		SwingUtilities.invokeAndWait(() -> {
			for(Window window : Window.getWindows())
			{
				if(window != ClientContext.getMainFrame())
					window.dispose();
			}
		});
	}

	private static void click(AbstractButton button) throws Exception
	{
		// invokeAndWait makes the click's handling finish before the test continues.
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** Selects the contract's row of the quote monitor and picks the menu item of the name or text, as the user does. */
	private static void pick(String symbol, String name) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			JTable quotes= s_context.getWorkspace().getTable();
			for(int row= 0; row < quotes.getRowCount(); row++)
			{
				// Rows are matched on the symbol in column 0.
				if(symbol.equals(quotes.getValueAt(row, 0)))
					quotes.setRowSelectionInterval(row, row);
			}
			for(int i= 0; i < ClientContext.getMainFrame().getJMenuBar().getMenuCount(); i++)
			{
				for(Component item : ClientContext.getMainFrame().getJMenuBar().getMenu(i).getMenuComponents())
				{
					// An item matches by component name or by text; only each top-level menu's
					// direct items are searched, and every match is clicked.
					if(name.equals(item.getName()) || item instanceof JMenuItem && name.equals(((JMenuItem)item).getText()))
						((JMenuItem)item).doClick();
				}
			}
		});
	}

	private static TapeWindow open(String symbol) throws Exception
	{
		pick(symbol, "timeAndSales");
		AtomicReference<TapeWindow> found= new AtomicReference<TapeWindow>();
		ClientFixture.waitFor(() -> {
			for(Window window : Window.getWindows())
			{
				// The new tape is recognised by a showing window whose title ends with the symbol.
				if(window instanceof TapeWindow && window.isShowing() && ((TapeWindow)window).getTitle().endsWith(symbol))
					found.set((TapeWindow)window);
			}
			return found.get() != null;
		});
		return found.get();
	}

	private static List<TapeTick> ticks(TapeNavigator2 navigator) throws Exception
	{
		// The copy is taken on the event thread, so the caller can read a snapshot off it.
		return onEdt(() -> new java.util.ArrayList<TapeTick>(navigator.getTicks(navigator.getContract())));
	}

	private static void waitLoaded(TapeNavigator2 navigator) throws Exception
	{
		ClientFixture.waitFor(() -> {
			try
			{
				// Loaded means the navigator is ready and holds at least one tick.
				return onEdt(() -> navigator.isReady() && !navigator.getTicks(navigator.getContract()).isEmpty());
			}
			catch(Exception e)
			{
				// The exception is wrapped because the waitFor condition cannot throw checked
				// exceptions.
				throw new IllegalStateException(e);
			}
		});
	}

	private static long newest(TapeNavigator2 navigator) throws Exception
	{
		List<TapeTick> ticks= ticks(navigator);
		// Ticks are kept oldest first, so the last is the newest; callers load before calling, so
		// the list is not empty.
		return ticks.get(ticks.size() - 1).getTime();
	}

	/** Loaded, then a live tick newer than those loaded. */
	private static void waitLive(TapeNavigator2 navigator) throws Exception
	{
		waitLoaded(navigator);
		// The newest loaded time is recorded first, and only a strictly newer tick counts as live.
		long loaded= newest(navigator);
		ClientFixture.waitFor(() -> {
			try
			{
				return newest(navigator) > loaded;
			}
			catch(Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void menuItemOpensTheSelectedContractsTapeWithLiveTradesBidAndAsk() throws Exception
	{
		TapeWindow window= open("AAPL");
		waitLive(window.navigator);
		JTable table= ClientFixture.find(window, JTable.class, "tapeTable");
		// Reads columns 1 to 5 of row 0: the checks below expect a positive size in column 2,
		// column 1 strictly between columns 3 and 4, and column 5 among the selected contract's
		// exchanges.
		String[] row= onEdt(() -> new String[] { (String)table.getValueAt(0, 1), (String)table.getValueAt(0, 2), (String)table.getValueAt(0, 3),
			(String)table.getValueAt(0, 4), (String)table.getValueAt(0, 5) });
		assertTrue("size " + row[1], Long.parseLong(row[1]) > 0);
		assertTrue(row[3] + " < " + row[0] + " < " + row[2], Double.parseDouble(row[2]) < Double.parseDouble(row[0]) && Double.parseDouble(row[0]) < Double.parseDouble(row[3]));
		assertTrue(row[4], s_context.getWorkspace().getSelectedValue().getExchanges().contains(row[4]));
	}

	@Test
	public void earlierLoadsThePageBeforeMergedInOrderAndTrimsTheNewestBeyondTheWindow() throws Exception
	{
		TapeWindow window= open("AAPL");
		TapeNavigator2 navigator= window.navigator;
		waitLoaded(navigator);
		// Sets the navigator offset to three minutes minus its window length.
		navigator.setOffset(3 * 60 * 1000L - TapeNavigator2.WINDOW);
		long oldest= ticks(navigator).get(0).getTime();
		click(ClientFixture.find(window, AbstractButton.class, "earlier"));
		ClientFixture.waitFor(() -> {
			try
			{
				// The earlier page has arrived once the oldest tick is more than a minute older
				// than before and the navigator is ready again.
				return ticks(navigator).get(0).getTime() < oldest - 60000 && onEdt(navigator::isReady);
			}
			catch(Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		// Paging back leaves live mode.
		assertFalse(navigator.isLive());
		List<TapeTick> ticks= ticks(navigator);
		boolean merged= false;
		for(int i= 1; i < ticks.size(); i++)
		{
			assertTrue(ticks.get(i - 1) + " before " + ticks.get(i), ticks.get(i - 1).getTime() <= ticks.get(i).getTime());
			// A tick with both a trade and a bid shows that trades and quotes of the same time
			// were merged.
			merged|= ticks.get(i).hasTrade() && ticks.get(i).hasBid();
		}
		assertTrue("trades and quotes of one time make one tick", merged);
		assertTrue("trimmed to the window", ticks.get(ticks.size() - 1).getTime() - ticks.get(0).getTime() <= navigator.getWindow());
		// The kept ticks end less than a minute after the previous oldest, so the newest ones were
		// dropped.
		assertTrue("the newest ticks were trimmed", newest(navigator) < oldest + 60000);
		// The live button brings the navigator back to live mode.
		click(ClientFixture.find(window, AbstractButton.class, "live"));
		ClientFixture.waitFor(navigator::isLive);
	}

	@Test
	public void filtersHidePricesOutsideTheRangeAndTradesUnderTheBlockSizeAndPersist() throws Exception
	{
		TapeWindow window= open("AAPL");
		TapeNavigator2 navigator= window.navigator;
		waitLoaded(navigator);
		List<TapeTick> loaded= ticks(navigator);
		// the range is around the last trade: a quote alone may end the tape
		int last= loaded.size() - 1;
		// Walks back past quote-only ticks to the last tick with a trade price.
		while(!loaded.get(last).hasPrice())
			last--;
		double price= loaded.get(last).getPrice();
		onEdt(() -> {
			// The range is the last trade price plus or minus 0.05.
			ClientFixture.find(window, JTextField.class, "minPrice").setText(String.valueOf(price - 0.05));
			ClientFixture.find(window, JTextField.class, "maxPrice").setText(String.valueOf(price + 0.05));
			ClientFixture.find(window, JCheckBox.class, "priceFilter").setSelected(true);
			return null;
		});
		click(ClientFixture.find(window, AbstractButton.class, "applyFilters"));
		// The 0.0500001 bound lets a price at the range edge pass despite floating-point error.
		waitForTicks(navigator, tick -> !tick.hasPrice() || Math.abs(tick.getPrice() - price) <= 0.0500001);
		onEdt(() -> {
			ClientFixture.find(window, JCheckBox.class, "priceFilter").setSelected(false);
			// Index 2 of the size filter with a 10000 threshold keeps only trades of at least that
			// size, saved below as the blocks filter.
			ClientFixture.find(window, JComboBox.class, "sizeFilter").setSelectedIndex(2);
			ClientFixture.find(window, JTextField.class, "sizeThreshold").setText("10000");
			return null;
		});
		click(ClientFixture.find(window, AbstractButton.class, "applyFilters"));
		waitForTicks(navigator, tick -> !tick.hasVolume() || tick.getVolume() >= 10000);
		// A fresh navigator for the same contract reads the filter state saved by the window.
		TapeNavigator2 reopened= new TapeNavigator2(s_context, navigator.getContract());
		assertTrue(reopened.getFilterState().contains(TapeFilterActionType.FILTER_ONLY_BLOCKS));
		assertFalse(reopened.getFilterState().contains(TapeFilterActionType.FILTER_BY_PRICE));
		// The lower price limit is kept even after the price filter is switched off.
		assertEquals(price - 0.05, reopened.getFilterParameters().getPriceLimit(), 1e-9);
		click(ClientFixture.find(window, AbstractButton.class, "resetFilters"));
		// After a reset the saved price limit returns to Double.MAX_VALUE and the min price field
		// is empty.
		assertEquals(Double.MAX_VALUE, new TapeNavigator2(s_context, navigator.getContract()).getFilterParameters().getPriceLimit(), 0);
		assertEquals("", onEdt(() -> ClientFixture.find(window, JTextField.class, "minPrice").getText()));
		// Turns the size filter off and applies it, so the shared client starts the next test
		// unfiltered.
		SwingUtilities.invokeAndWait(() -> ClientFixture.find(window, JComboBox.class, "sizeFilter").setSelectedIndex(0));
		click(ClientFixture.find(window, AbstractButton.class, "applyFilters"));
	}

	private interface TickCheck
	{
		boolean passes(TapeTick tick);
	}

	/** Loaded again, with trades, and every tick passing. */
	private static void waitForTicks(TapeNavigator2 navigator, TickCheck check) throws Exception
	{
		ClientFixture.waitFor(() -> {
			try
			{
				return onEdt(() -> {
					// A navigator that is not ready fails the check, and at least one tick must
					// carry volume, so an empty or quote-only list never passes.
					if(!navigator.isReady())
						return false;
					boolean trades= false;
					for(Object tick : navigator.getTicks(navigator.getContract()))
					{
						if(!check.passes((TapeTick)tick))
							return false;
						trades|= ((TapeTick)tick).hasVolume();
					}
					return trades;
				});
			}
			catch(Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void nextAndPreviousChangeStepToTheTicksWhosePriceChanged() throws Exception
	{
		TapeWindow window= open("AAPL");
		TapeNavigator2 navigator= window.navigator;
		waitLoaded(navigator);
		JCheckBox price= ClientFixture.find(window, JCheckBox.class, "rulePRICE");
		// The checkbox toggles, so it is clicked only when the price rule is off.
		if(!price.isSelected())
			click(price);
		AbstractButton next= ClientFixture.find(window, AbstractButton.class, "nextChange");
		ClientFixture.waitFor(next::isEnabled);
		click(next);
		onEdt(() -> {
			List ticks= navigator.getTicks(navigator.getContract());
			int first= (int)navigator.getPosition();
			TapeTick from= (TapeTick)ticks.get(first);
			assertTrue(from.hasPrice());
			JTable table= ClientFixture.find(window, JTable.class, "tapeTable");
			// The table lists the newest tick first, so the cursor's row is size - 1 - position.
			assertEquals("the cursor's row is selected", ticks.size() - 1 - first, table.getSelectedRow());
			navigator.navigate(NavigationDirection.FORWARD);
			int second= (int)navigator.getPosition();
			TapeTick to= (TapeTick)ticks.get(second);
			// Stepping forward lands on a different price, and every tick skipped has either no
			// price or the starting one.
			assertNotEquals(from.getPrice(), to.getPrice(), 0);
			for(int i= first + 1; i < second; i++)
			{
				TapeTick between= (TapeTick)ticks.get(i);
				assertTrue(between + " has the price before", !between.hasPrice() || between.getPrice() == from.getPrice());
			}
			navigator.navigate(NavigationDirection.BACKWARD);
			// Stepping back returns to a tick with the starting price, earlier than the one
			// reached going forward.
			assertEquals(from.getPrice(), ((TapeTick)ticks.get((int)navigator.getPosition())).getPrice(), 0);
			assertTrue(navigator.getPosition() < second);
			return null;
		});
	}

	@Test
	public void streamFailureShowsInRedAndASettingsChangeStartsTheTapeOver() throws Exception
	{
		TapeWindow bond= open("US-T-4.5-33");
		JLabel status= ClientFixture.find(bond, JLabel.class, "tapeStatus");
		// A bond has no time and sales, and the error is shown in red in the status label.
		ClientFixture.waitFor(() -> status.getText().contains("No time and sales for bonds"));
		assertEquals(Color.red, status.getForeground());
		TapeWindow window= open("AAPL");
		TapeNavigator2 navigator= window.navigator;
		waitLoaded(navigator);
		// The active request id is expected to grow each time the tape starts over.
		int request= TapeNavigator2.getActiveRequestId(navigator).get();
		JCheckBox outsideRth= ClientFixture.find(window, JCheckBox.class, "outsideRth");
		// Toggling the outside-regular-hours box starts a new request, and the tape loads again.
		click(outsideRth);
		ClientFixture.waitFor(() -> TapeNavigator2.getActiveRequestId(navigator).get() > request);
		waitLoaded(navigator);
		assertTrue(TapeNavigator2.isTickSettingEnabled(navigator));
		int again= TapeNavigator2.getActiveRequestId(navigator).get();
		// Toggling back starts yet another request.
		click(outsideRth);
		ClientFixture.waitFor(() -> TapeNavigator2.getActiveRequestId(navigator).get() > again);
	}

	@Test
	public void twoTapesKeepTheirOwnStreamsAndClosingOneCancelsOnlyItsOwn() throws Exception
	{
		TapeWindow apple= open("AAPL");
		TapeWindow ibm= open("IBM");
		waitLive(apple.navigator);
		waitLive(ibm.navigator);
		SwingUtilities.invokeAndWait(ibm::dispose);
		// Closing the IBM tape clears its subscriptions, while AAPL keeps exactly one and keeps
		// receiving live ticks.
		ClientFixture.waitFor(() -> s_context.getTimeSalesContracts().getSubscriptionIds(ibm.navigator.getContract()).isEmpty());
		assertEquals(1, s_context.getTimeSalesContracts().getSubscriptionIds(apple.navigator.getContract()).size());
		waitLive(apple.navigator);
	}

	@Test
	public void aNewChartOfTheTapesContractLooksItUpAndTheTapeStartsOver() throws Exception
	{
		TapeNavigator2 navigator= open("AAPL").navigator;
		waitLoaded(navigator);
		int request= TapeNavigator2.getActiveRequestId(navigator).get();
		// The menu item is found by its localized New_chart text; opening a chart of the same
		// contract starts the tape's request over.
		pick("AAPL", Language.get("New_chart"));
		ClientFixture.waitFor(() -> TapeNavigator2.getActiveRequestId(navigator).get() > request);
		waitLive(navigator);
	}
}
