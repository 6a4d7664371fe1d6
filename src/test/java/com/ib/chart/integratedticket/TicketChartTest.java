/*
 * Drives the running client through its Swing menus. Each test logs in with a list of contracts,
 * opens windows from the main menu or from a ticket's menu, then polls with ClientFixture.waitFor
 * until chart data and repaints settle before asserting. Work on components runs on the event
 * thread: invokeAndWait when the test needs the result at once, invokeLater when it polls for the
 * outcome instead. New windows are found by comparing Window.getWindows() before and after a
 * click. Every window is disposed after each test.
 */
package com.ib.chart.integratedticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.Layer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

import com.ib.chart.ChartWindow;
import com.ib.chart.charting.gui.ChartView;
import com.ib.chart.gui.DashboardPanel;
import com.ib.chart.settings.gui.ChartSettingsDialog;

import feature.ClientFixture;
import feature.configure.ConfigPage;
import feature.integratedticket.IntegratedTicketFrame;
import jclient.ClientContext;
import ji18n.Language;
import trader.common.tag.ExerciseTags;
import trader.permticket.embed.PersistentOrderTicket;
import trader.tab.TradingTab;
import veldaren.Toolbar;

/** The chart in the order ticket and the news on a chart, from the program's start against the back-end stand-in. */
public class TicketChartTest
{
	/**
	 * Built with one name/value setting pair, news.interval set to 1000; the client itself is
	 * started by each test through login.
	 */
	@Rule
	public ClientFixture fixture= new ClientFixture("news.interval", "1000");
	/**
	 * Context of the client that login started; null in a test that never calls login.
	 */
	private ClientContext m_context;

	@After
	public void stop() throws Exception
	{
		// Disposes every window, not only those this test opened; invokeAndWait makes sure they
		// are gone before the next test begins.
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	/**
	 * Appends the "contracts" pair to the caller's name/value settings, so login("AAPL,IBM",
	 * "feature.newsFeed", "true") starts with feature.newsFeed=true and contracts=AAPL,IBM.
	 */
	private void login(String contracts, String... clientSettings) throws Exception
	{
		String[] settings= Arrays.copyOf(clientSettings, clientSettings.length + 2);
		settings[clientSettings.length]= "contracts";
		settings[clientSettings.length + 1]= contracts;
		m_context= fixture.start(settings);
		// Returns once the quote table has one row per comma-separated symbol (2 for "AAPL,IBM"),
		// so later lookups by symbol find their row.
		ClientFixture.waitFor(() -> m_context.getWorkspace().getTable().getRowCount() == contracts.split(",").length);
	}

	/** Selects the symbol's quote row and clicks the item of the main window's menu; the window it opened. */
	private <T extends Window> T open(String symbol, String menu, String item, Class<T> type) throws Exception
	{
		// One-element array lets the lambda hand its result out, since captured locals must be
		// effectively final.
		Object[] opened= new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			// A window counts as opened only if it is of the asked type and absent from this
			// snapshot taken before the click.
			List<Window> before= Arrays.asList(Window.getWindows());
			JTable quotes= m_context.getWorkspace().getTable();
			// Every row whose first column equals the symbol is selected in turn, so with
			// duplicates the last stays selected; with no match the selection is left as it was.
			for(int row= 0; row < quotes.getRowCount(); row++)
			{
				if(symbol.equals(quotes.getValueAt(row, 0)))
					quotes.setRowSelectionInterval(row, row);
			}
			// The item is matched by its text, so callers pass the localized text, as with
			// Language.get("New_chart").
			ClientFixture.find(ClientContext.getMainFrame().getMenu(menu).getPopupMenu(), JMenuItem.class, item).doClick();
			// Keeps the last new window of the type; if none appeared, opened stays null and the
			// cast below returns null.
			for(Window window : Window.getWindows())
				opened[0]= type.isInstance(window) && !before.contains(window) ? window : opened[0];
		});
		return type.cast(opened[0]);
	}

	private static ChartWindow drawn(ChartWindow window) throws Exception
	{
		// Waits for all three conditions so that no query is still pending on chart 0 when its
		// bars are read.
		ClientFixture.waitFor(() -> window.getChartLayout().getChart(0).isCreated() && window.getChartLayout().getChart(0).getChartData().hasData()
			&& !window.getChartLayout().getChart(0).getChartData().hasPendingQueries());
		return window;
	}

	/**
	 * Depth-first search of a menu tree for the first item whose text is the localized text of
	 * key; returns null when none matches.
	 */
	private static JMenuItem item(MenuElement menu, String key)
	{
		for(MenuElement element : menu.getSubElements())
		{
			if(element instanceof JMenuItem && Language.get(key).equals(((JMenuItem) element).getText()))
				return (JMenuItem) element;
			// Only menus and popup menus are descended into; any other element yields null and the
			// search goes on with the next sibling.
			JMenuItem found= element instanceof JMenu || element instanceof javax.swing.JPopupMenu ? item(element, key) : null;
			if(found != null)
				return found;
		}
		return null;
	}

	private static void click(JMenu menu, String key) throws Exception
	{
		// If no item matches, the click throws NullPointerException on the event thread, which
		// invokeAndWait passes back to the test wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> item(menu, key).doClick());
	}

	/** Orders › Order Ticket on AAPL's row, then Chart › Chart in Order Ticket: the ticket chart once its bars are drawn. */
	private IntegratedTicketFrame openTicketChart() throws Exception
	{
		login("AAPL");
		// The Orders item is opened on the selected AAPL row, and the ticket window must carry the
		// persistent ticket's tab id as its name.
		TradingTab ticketWindow= open("AAPL", "Orders", Language.get("Order_Ticket"), TradingTab.class);
		assertEquals(PersistentOrderTicket.TAB_ID, ticketWindow.getName());
		Object[] frame= new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			List<Window> before= Arrays.asList(Window.getWindows());
			ClientFixture.find(ticketWindow.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, "ticketChart").doClick();
			// The new IntegratedTicketFrame is found by the same before/after comparison as in
			// open; null if the click opened none.
			frame[0]= Arrays.stream(Window.getWindows()).filter(w -> w instanceof IntegratedTicketFrame && !before.contains(w)).findFirst().orElse(null);
		});
		IntegratedTicketFrame ticketChart= (IntegratedTicketFrame) frame[0];
		// the chart's toolbar, off while the query runs, comes back on with the query's redraw
		ClientFixture.waitFor(() -> ClientFixture.find(ticketChart.getContentPane(), ChartView.class, null) != null
			&& prices(ClientFixture.find(ticketChart.getContentPane(), ChartView.class, null)).getDataset().getItemCount(0) > 10
			&& ClientFixture.find(ticketChart.getContentPane(), Toolbar.class, null).isEnabled());
		// Opening the chart must leave the ticket window it came from still displayable.
		assertTrue(ticketWindow.isDisplayable());
		return ticketChart;
	}

	@Test
	public void ticketChartShowsTheTicketsContractItsMenuActsOnItAndItsRedrawKeepsTheTicketWindow() throws Exception
	{
		IntegratedTicketFrame ticketChart= openTicketChart();
		// The chart takes its contract from the ticket it was opened from.
		assertEquals("AAPL", ticketChart.getValueHandle().getSymbol());
		ChartView view= ClientFixture.find(ticketChart.getContentPane(), ChartView.class, null);

		JMenu menu= ticketChart.getJMenuBar().getMenu(0);
		assertEquals(Language.get("Chart_Txt"), menu.getText());
		// Baseline of horizontal lines, so the checks below measure only what the clicks add and
		// undo.
		int lines= lines(view);
		click(menu, "Chart_fibonacci");
		click(menu, "Chart_arrow");
		assertEquals(lines + 6, lines(view));
		assertEquals(1, prices(view).getAnnotations().size());
		click(menu, "Chart_undo");
		click(menu, "Chart_undo");
		assertEquals(lines + 4, lines(view));
		click(menu, "Chart_redo");
		assertEquals(lines + 5, lines(view));
		click(menu, "Chart_remove_all_markers");
		assertEquals(lines, lines(view));

		// The first toggle stores chart.dashboard=true in the settings and adds a DashboardPanel;
		// the second toggle removes the panel.
		click(menu, "Chart_dashboard");
		DashboardPanel dashboard= ClientFixture.find(ticketChart.getContentPane(), DashboardPanel.class, null);
		assertTrue(m_context.getSettings().getBoolean("chart.dashboard", false));
		assertEquals(Language.get("Chart_dashboard_frozen"), ClientFixture.find(dashboard, JLabel.class, "Chart_dashboard_state").getText());
		click(menu, "Chart_dashboard");
		assertEquals(null, ClientFixture.find(ticketChart.getContentPane(), DashboardPanel.class, null));

		// a double click on the price plot of a view below its least drawing size, which draws scaled, tells the price there
		SwingUtilities.invokeAndWait(() -> ticketChart.setSize(300, 180));
		// Waits until the view is shorter than its minimum draw height while the rendered chart
		// area is exactly that height, so the chart is drawn at minimum size and scaled down.
		ClientFixture.waitFor(() -> view.getHeight() < view.getMinimumDrawHeight() && view.getChartRenderingInfo().getChartArea().getHeight() == view.getMinimumDrawHeight());
		Rectangle2D area= view.getChartRenderingInfo().getPlotInfo().getSubplotInfo(0).getDataArea();
		// Data-area coordinates are in unscaled chart space, so they are multiplied by the view's
		// scale and shifted by its insets; e.g. a center y of 150 at scale 0.6 with a top inset of
		// 2 gives 92.
		int x= (int) (view.getInsets().left + area.getCenterX() * view.getScaleX());
		int y= (int) (view.getInsets().top + area.getCenterY() * view.getScaleY());
		// invokeLater lets the test thread poll the message label while the double click is
		// handled.
		SwingUtilities.invokeLater(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 2, false, MouseEvent.BUTTON1)));
		JLabel message= ClientFixture.find(ticketChart.getContentPane(), JLabel.class, IntegratedTicketFrame.MESSAGE_NAME);
		// Formatting with an empty argument yields the message's fixed prefix; the rest of the
		// label is parsed as the price.
		String prefix= Language.format("Chart_price_at", "");
		ClientFixture.waitFor(() -> message.getText().startsWith(prefix));
		org.jfree.data.Range range= prices(view).getRangeAxis().getRange();
		// The tolerance is two pixels' worth of price: range length over data-area height gives
		// price per unscaled pixel, e.g. a range of 10 over 200 pixels allows 0.1.
		assertEquals(range.getCentralValue(), Double.parseDouble(message.getText().substring(prefix.length())), 2 * range.getLength() / area.getHeight());
	}

	@Test
	public void chartParametersOfTheTicketChartApplyOnOk() throws Exception
	{
		IntegratedTicketFrame ticketChart= openTicketChart();
		// invokeLater lets the test thread go on to poll for the dialog instead of waiting on the
		// click.
		SwingUtilities.invokeLater(() -> item(ticketChart.getJMenuBar().getMenu(0), "Chart_parameters").doClick());
		Window[] dialog= new Window[1];
		// The assignment inside the predicate keeps the first showing settings dialog for the
		// steps below.
		ClientFixture.waitFor(() -> (dialog[0]= Arrays.stream(Window.getWindows()).filter(w -> w instanceof ChartSettingsDialog && w.isShowing()).findFirst().orElse(null)) != null);
		SwingUtilities.invokeAndWait(() -> {
			ClientFixture.find(dialog[0], JCheckBox.class, ExerciseTags.SHOW_GRID.toString()).setSelected(false);
			ClientFixture.find(dialog[0], AbstractButton.class, ChartSettingsDialog.OK_NAME).doClick();
		});
		assertFalse(dialog[0].isShowing());
		// The plot changes after OK returns, so the test waits for the gridlines to go off rather
		// than asserting at once.
		ClientFixture.waitFor(() -> !prices(ClientFixture.find(ticketChart.getContentPane(), ChartView.class, null)).isRangeGridlinesVisible());
	}

	private static XYPlot prices(ChartView view)
	{
		// Takes the first subplot of the combined plot as the price plot; a chart whose plot is
		// not a CombinedDomainXYPlot fails with ClassCastException.
		return (XYPlot) ((CombinedDomainXYPlot) view.getChart().getPlot()).getSubplots().get(0);
	}

	/** The horizontal lines of the price plot. */
	private static int lines(ChartView view)
	{
		// JFreeChart returns null when the layer has no range markers, which counts as zero lines.
		Collection<?> markers= prices(view).getRangeMarkers(Layer.FOREGROUND);
		return markers == null ? 0 : markers.size();
	}

	@Test
	public void ticketChartSettingsAreAPageOfTheSettingsDialogThatStoresThemInTheSettingsFile() throws Exception
	{
		login("AAPL");
		// The page is looked up by the integrated-ticket tag's text and must be this package's
		// IntegratedTicketConfigItem.
		ConfigPage page= m_context.getConfigurator().findPage(ExerciseTags.INTEGRATED_TICKET.text());
		assertTrue(page instanceof IntegratedTicketConfigItem);
		SwingUtilities.invokeAndWait(() -> m_context.getConfigurator().openPage(page, null, true));
		JCheckBox rth= ClientFixture.find(page, JCheckBox.class, ExerciseTags.TICKET_CHART_RTH.name());
		assertTrue(rth.isSelected());
		SwingUtilities.invokeAndWait(() -> {
			rth.setSelected(false);
			// Apply, not OK, is clicked; the assertions below expect the value stored at once.
			ClientFixture.find(page, AbstractButton.class, "apply").doClick();
		});
		assertFalse(m_context.getSettings().getChartSettings().getWindowSettings().getChartWindowConfig().isRegularTradingHoursOnly());
		// The settings file must hold the exact line chart.rth=false, not only the in-memory chart
		// config.
		assertTrue(Files.readAllLines(m_context.getSettings().getFile().toPath()).contains("chart.rth=false"));
	}

	@Test
	public void chartOfAContractWithNewsMarksTheNewsTicksAndOpensOneOnClickAndOtherContractsGetNone() throws Exception
	{
		// The news feed is switched on by the feature.newsFeed setting; IBM is the second
		// contract, with no news expected.
		login("AAPL,IBM", "feature.newsFeed", "true");
		ChartWindow aapl= drawn(open("AAPL", "Chart", Language.get("New_chart"), ChartWindow.class));
		ClientFixture.waitFor(() -> aapl.getChartLayout().getChart(0).getChartPainter().getNewsLayer().size() >= 2);
		ChartWindow ibm= drawn(open("IBM", "Chart", Language.get("New_chart"), ChartWindow.class));
		// Counting two further marks after IBM's chart opened shows that AAPL's chart keeps
		// receiving news while IBM's gets none.
		int seen= aapl.getChartLayout().getChart(0).getChartPainter().getNewsLayer().size();
		ClientFixture.waitFor(() -> aapl.getChartLayout().getChart(0).getChartPainter().getNewsLayer().size() >= seen + 2);
		assertEquals(0, ibm.getChartLayout().getChart(0).getChartPainter().getNewsLayer().size());

		ChartView view= aapl.getChartLayout().getChart(0).getChartView();
		int[] at= new int[2];
		// Scans each pixel column of the data area, 5 pixels below its top, for a news mark;
		// polled because marks and layout can still change.
		ClientFixture.waitFor(() -> {
			Rectangle2D area= view.getScreenDataArea();
			for(int x= (int) area.getMinX(); x <= area.getMaxX(); x++)
			{
				if(view.newsAt(x, (int) area.getY() + 5) != null)
				{
					at[0]= x;
					at[1]= (int) area.getY() + 5;
					return true;
				}
			}
			return false;
		});
		// A single click on the found mark; invokeLater because the test then waits for the dialog
		// the click opens.
		SwingUtilities.invokeLater(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, at[0], at[1], 1, false, MouseEvent.BUTTON1)));
		// The dialog the fixture matches against "AAPL trades at" must appear; it is then answered
		// through the fixture.
		ClientFixture.answer(ClientFixture.waitForDialog("AAPL trades at"), null, true);
	}
}
