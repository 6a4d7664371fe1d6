package feature.tape.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.Callable;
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
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import feature.tape.data.TapeTick;
import ji18n.Language;
import jclient.ClientContext;
import jclient.StandIn;
import solleza.data.TapeFilterActionType;
import veldaren.plaf.buttons.NavigationDirection;

/** The jobs of the time and sales navigator, from the main window's menu against the back-end stand-in. */
public class TapeNavigationTest
{
	private static StandIn s_standIn;
	private static ClientContext s_context;

	@BeforeClass
	public static void start() throws Exception
	{
		s_standIn= new StandIn();
		s_context= s_standIn.startClient("contracts=AAPL,US-T-4.5-33,IBM");
		StandIn.waitFor(StandIn::mainWindowShows);
		StandIn.waitFor(() -> s_context.getWorkspace().getTable().getRowCount() == 3);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		s_standIn.stop();
	}

	@After
	public void closeTapes() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for(Window window : Window.getWindows())
			{
				if(window != ClientContext.getMainFrame())
					window.dispose();
			}
		});
	}

	private static <T> T onEdt(Callable<T> task) throws Exception
	{
		AtomicReference<T> result= new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.set(task.call());
			}
			catch(Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		return result.get();
	}

	private static void click(AbstractButton button) throws Exception
	{
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** Selects the contract's row of the quote monitor and picks the menu item of the name or text, as the user does. */
	private static void pick(String symbol, String name) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			JTable quotes= s_context.getWorkspace().getTable();
			for(int row= 0; row < quotes.getRowCount(); row++)
			{
				if(symbol.equals(quotes.getValueAt(row, 0)))
					quotes.setRowSelectionInterval(row, row);
			}
			for(int i= 0; i < ClientContext.getMainFrame().getJMenuBar().getMenuCount(); i++)
			{
				for(Component item : ClientContext.getMainFrame().getJMenuBar().getMenu(i).getMenuComponents())
				{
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
		StandIn.waitFor(() -> {
			for(Window window : Window.getWindows())
			{
				if(window instanceof TapeWindow && window.isShowing() && ((TapeWindow)window).getTitle().endsWith(symbol))
					found.set((TapeWindow)window);
			}
			return found.get() != null;
		});
		return found.get();
	}

	private static List<TapeTick> ticks(TapeNavigator2 navigator) throws Exception
	{
		return onEdt(() -> new java.util.ArrayList<TapeTick>(navigator.getTicks(navigator.getContract())));
	}

	private static void waitLoaded(TapeNavigator2 navigator) throws Exception
	{
		StandIn.waitFor(() -> {
			try
			{
				return onEdt(() -> navigator.isReady() && !navigator.getTicks(navigator.getContract()).isEmpty());
			}
			catch(Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
	}

	private static long newest(TapeNavigator2 navigator) throws Exception
	{
		List<TapeTick> ticks= ticks(navigator);
		return ticks.get(ticks.size() - 1).getTime();
	}

	/** Loaded, then a live tick newer than those loaded. */
	private static void waitLive(TapeNavigator2 navigator) throws Exception
	{
		waitLoaded(navigator);
		long loaded= newest(navigator);
		StandIn.waitFor(() -> {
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
		JTable table= StandIn.find(window, JTable.class, "tapeTable");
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
		navigator.setOffset(3 * 60 * 1000L - TapeNavigator2.WINDOW);
		long oldest= ticks(navigator).get(0).getTime();
		click(StandIn.find(window, AbstractButton.class, "earlier"));
		StandIn.waitFor(() -> {
			try
			{
				return ticks(navigator).get(0).getTime() < oldest - 60000 && onEdt(navigator::isReady);
			}
			catch(Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		assertFalse(navigator.isLive());
		List<TapeTick> ticks= ticks(navigator);
		boolean merged= false;
		for(int i= 1; i < ticks.size(); i++)
		{
			assertTrue(ticks.get(i - 1) + " before " + ticks.get(i), ticks.get(i - 1).getTime() <= ticks.get(i).getTime());
			merged|= ticks.get(i).hasTrade() && ticks.get(i).hasBid();
		}
		assertTrue("trades and quotes of one time make one tick", merged);
		assertTrue("trimmed to the window", ticks.get(ticks.size() - 1).getTime() - ticks.get(0).getTime() <= navigator.getWindow());
		assertTrue("the newest ticks were trimmed", newest(navigator) < oldest + 60000);
		click(StandIn.find(window, AbstractButton.class, "live"));
		StandIn.waitFor(navigator::isLive);
	}

	@Test
	public void filtersHidePricesOutsideTheRangeAndTradesUnderTheBlockSizeAndPersist() throws Exception
	{
		TapeWindow window= open("AAPL");
		TapeNavigator2 navigator= window.navigator;
		waitLoaded(navigator);
		List<TapeTick> loaded= ticks(navigator);
		double price= loaded.get(loaded.size() - 1).getPrice();
		onEdt(() -> {
			StandIn.find(window, JTextField.class, "minPrice").setText(String.valueOf(price - 0.05));
			StandIn.find(window, JTextField.class, "maxPrice").setText(String.valueOf(price + 0.05));
			StandIn.find(window, JCheckBox.class, "priceFilter").setSelected(true);
			return null;
		});
		click(StandIn.find(window, AbstractButton.class, "applyFilters"));
		waitForTicks(navigator, tick -> !tick.hasPrice() || Math.abs(tick.getPrice() - price) <= 0.0500001);
		onEdt(() -> {
			StandIn.find(window, JCheckBox.class, "priceFilter").setSelected(false);
			StandIn.find(window, JComboBox.class, "sizeFilter").setSelectedIndex(2);
			StandIn.find(window, JTextField.class, "sizeThreshold").setText("10000");
			return null;
		});
		click(StandIn.find(window, AbstractButton.class, "applyFilters"));
		waitForTicks(navigator, tick -> !tick.hasVolume() || tick.getVolume() >= 10000);
		TapeNavigator2 reopened= new TapeNavigator2(s_context, navigator.getContract());
		assertTrue(reopened.getFilterState().contains(TapeFilterActionType.FILTER_ONLY_BLOCKS));
		assertFalse(reopened.getFilterState().contains(TapeFilterActionType.FILTER_BY_PRICE));
		assertEquals(price - 0.05, reopened.getFilterParameters().getPriceLimit(), 1e-9);
		click(StandIn.find(window, AbstractButton.class, "resetFilters"));
		assertEquals(Double.MAX_VALUE, new TapeNavigator2(s_context, navigator.getContract()).getFilterParameters().getPriceLimit(), 0);
		assertEquals("", onEdt(() -> StandIn.find(window, JTextField.class, "minPrice").getText()));
		SwingUtilities.invokeAndWait(() -> StandIn.find(window, JComboBox.class, "sizeFilter").setSelectedIndex(0));
		click(StandIn.find(window, AbstractButton.class, "applyFilters"));
	}

	private interface TickCheck
	{
		boolean passes(TapeTick tick);
	}

	/** Loaded again, with trades, and every tick passing. */
	private static void waitForTicks(TapeNavigator2 navigator, TickCheck check) throws Exception
	{
		StandIn.waitFor(() -> {
			try
			{
				return onEdt(() -> {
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
		JCheckBox price= StandIn.find(window, JCheckBox.class, "rulePRICE");
		if(!price.isSelected())
			click(price);
		AbstractButton next= StandIn.find(window, AbstractButton.class, "nextChange");
		StandIn.waitFor(next::isEnabled);
		click(next);
		onEdt(() -> {
			List ticks= navigator.getTicks(navigator.getContract());
			int first= (int)navigator.getPosition();
			TapeTick from= (TapeTick)ticks.get(first);
			assertTrue(from.hasPrice());
			JTable table= StandIn.find(window, JTable.class, "tapeTable");
			assertEquals("the cursor's row is selected", ticks.size() - 1 - first, table.getSelectedRow());
			navigator.navigate(NavigationDirection.FORWARD);
			int second= (int)navigator.getPosition();
			TapeTick to= (TapeTick)ticks.get(second);
			assertNotEquals(from.getPrice(), to.getPrice(), 0);
			for(int i= first + 1; i < second; i++)
			{
				TapeTick between= (TapeTick)ticks.get(i);
				assertTrue(between + " has the price before", !between.hasPrice() || between.getPrice() == from.getPrice());
			}
			navigator.navigate(NavigationDirection.BACKWARD);
			assertEquals(from.getPrice(), ((TapeTick)ticks.get((int)navigator.getPosition())).getPrice(), 0);
			assertTrue(navigator.getPosition() < second);
			return null;
		});
	}

	@Test
	public void streamFailureShowsInRedAndASettingsChangeStartsTheTapeOver() throws Exception
	{
		TapeWindow bond= open("US-T-4.5-33");
		JLabel status= StandIn.find(bond, JLabel.class, "tapeStatus");
		StandIn.waitFor(() -> status.getText().contains("No time and sales for bonds"));
		assertEquals(Color.red, status.getForeground());
		TapeWindow window= open("AAPL");
		TapeNavigator2 navigator= window.navigator;
		waitLoaded(navigator);
		int request= TapeNavigator2.getActiveRequestId(navigator).get();
		JCheckBox outsideRth= StandIn.find(window, JCheckBox.class, "outsideRth");
		click(outsideRth);
		StandIn.waitFor(() -> TapeNavigator2.getActiveRequestId(navigator).get() > request);
		waitLoaded(navigator);
		assertTrue(TapeNavigator2.isTickSettingEnabled(navigator));
		int again= TapeNavigator2.getActiveRequestId(navigator).get();
		click(outsideRth);
		StandIn.waitFor(() -> TapeNavigator2.getActiveRequestId(navigator).get() > again);
	}

	@Test
	public void twoTapesKeepTheirOwnStreamsAndClosingOneCancelsOnlyItsOwn() throws Exception
	{
		TapeWindow apple= open("AAPL");
		TapeWindow ibm= open("IBM");
		waitLive(apple.navigator);
		waitLive(ibm.navigator);
		SwingUtilities.invokeAndWait(ibm::dispose);
		StandIn.waitFor(() -> s_context.getTimeSalesContracts().getSubscriptionIds(ibm.navigator.getContract()).isEmpty());
		assertEquals(1, s_context.getTimeSalesContracts().getSubscriptionIds(apple.navigator.getContract()).size());
		waitLive(apple.navigator);
	}

	@Test
	public void aNewChartOfTheTapesContractLooksItUpAndTheTapeStartsOver() throws Exception
	{
		TapeNavigator2 navigator= open("AAPL").navigator;
		waitLoaded(navigator);
		int request= TapeNavigator2.getActiveRequestId(navigator).get();
		pick("AAPL", Language.get("New_chart"));
		StandIn.waitFor(() -> TapeNavigator2.getActiveRequestId(navigator).get() > request);
		waitLive(navigator);
	}
}
