/*
 * Opens charts from the client's quote monitor against a back end run by the fixture, and checks
 * what the window draws and reports: history and live bars, an index overlay, trading sessions,
 * status texts across a lost connection, zoom history, titles, custom spreads and graph templates.
 * login may start the back end with settings of its own, then starts the client with the given
 * contracts and waits for the expected rows. newChart selects a row and returns the window New
 * Chart added, and drawn waits until its first chart is fully loaded. Tests read state through the
 * first chart of the window's layout, and through the status, legend and lastBar helpers.
 */
package com.ib.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.Timeline;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

import com.ib.chart.charting.ChartPainter;
import com.ib.chart.gui.ChartContentPanel;
import com.ib.chart.settings.gui.ChartSettingsDialog;
import com.ib.chart.settings.gui.SettingsTabsPanel;

import jclient.ClientContext;
import ji18n.Language;
import feature.ClientFixture;
import feature.customspread.SpreadDialog;
import solleza.freechartbridge.BridgeDataset;

/** The chart window's jobs from the program's start against the back-end stand-in. */
public class ChartWindowTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();
	/**
	 * Set by login and used by newChart and the tests to reach the quote monitor.
	 */
	private ClientContext m_context;

	/** The charts close while their back-end still runs, so their requests end there. */
	@After
	public void stop() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof ChartWindow).forEach(Window::dispose));
		// The empty task waits for the events the disposals queued before the rule ends the run.
		SwingUtilities.invokeAndWait(() -> {});
	}

	private void login(String contracts, int rows, String... backendSettings) throws Exception
	{
		// The back end is started here, with these settings, only when some are given.
		if(backendSettings.length > 0)
			fixture.startBackend(backendSettings);
		// A one-second reconnect delay lets the status test see a reconnect within its wait.
		m_context= fixture.start("contracts", contracts, "reconnect.delay", "1000");
		ClientFixture.waitFor(() -> m_context.getWorkspace().getTable().getRowCount() == rows);
	}

	/** Selects the row of the symbol in the quote monitor and opens "New Chart" from the main window's menu. */
	private ChartWindow newChart(String symbol) throws Exception
	{
		ChartWindow[] opened= new ChartWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			// The windows from before the click, so the new chart is the one not in this list.
			List<Window> before= Arrays.asList(Window.getWindows());
			JTable quotes= m_context.getWorkspace().getTable();
			for(int row= 0; row < quotes.getRowCount(); row++)
			{
				// Each row starting with the symbol is selected in turn, and since each selection
				// replaces the last, the last matching row is the one charted.
				if(((String)quotes.getValueAt(row, 0)).startsWith(symbol))
					quotes.setRowSelectionInterval(row, row);
			}
			ClientFixture.find(ClientContext.getMainFrame().getMenu("Chart").getPopupMenu(), JMenuItem.class, Language.get("New_chart")).doClick();
			// Null when New Chart added no chart window; if it added several, the last in window
			// order wins.
			for(Window window : Window.getWindows())
				opened[0]= window instanceof ChartWindow && !before.contains(window) ? (ChartWindow)window : opened[0];
		});
		return opened[0];
	}

	/** The chart of the contract once its history is drawn. */
	private ChartWindow openChart(String symbol) throws Exception
	{
		login(symbol, 1);
		return drawn(newChart(symbol));
	}

	private static ChartWindow drawn(ChartWindow window) throws Exception
	{
		// Besides the data being ready, the price dataset must hold a series with at least one
		// bar.
		ClientFixture.waitFor(() -> window.getChartLayout().getChart(0).isCreated() && window.getChartLayout().getChart(0).getChartData().hasData()
			&& window.getChartLayout().getChart(0).getChartData().getPriceDataset().getSeriesCount() > 0
			&& window.getChartLayout().getChart(0).getChartData().getPriceDataset().getItemCount(0) > 0
			&& !window.getChartLayout().getChart(0).getChartData().hasPendingQueries() && window.getChartLayout().getChart(0).getChartView() != null
			&& window.getChartLayout().getChart(0).getChartView().getChartRenderingInfo().getPlotInfo().getSubplotCount() > 0);
		return window;
	}

	private static String status(ChartWindow window)
	{
		// The status label is found by its component name.
		return ClientFixture.find(window.getChartLayout().getChart(0), JLabel.class, ChartContentPanel.STATUS_NAME).getText();
	}

	/** The number of bars and the last update of the last one. */
	private static String lastBar(BridgeDataset bars)
	{
		// Changes when a bar is added or the last bar is updated, e.g. from "78/t" to "79/u".
		return bars.getItemCount(0) + "/" + bars.getSeriesAt(0).getItem(bars.getItemCount(0) - 1).getLastUpdateTime();
	}

	@Test
	public void newChartOnTheSelectedRowDrawsHistoryBarsWithVolumeAndTheLegendAndLiveBarsUpdateThem() throws Exception
	{
		ChartWindow window= openChart("AAPL");
		BridgeDataset bars= window.getChartLayout().getChart(0).getChartData().getPriceDataset();
		assertTrue(bars.getItemCount(0) > 10);
		// Bars 300000 ms apart are 5-minute bars.
		assertEquals(300000, bars.getXValue(0, 1) - bars.getXValue(0, 0), 0);
		CombinedDomainXYPlot plot= (CombinedDomainXYPlot)window.getChartLayout().getChart(0).getChartPainter().getChart().getPlot();
		// Subplot 1 holds the volume, with a positive first value.
		assertTrue(((XYPlot)plot.getSubplots().get(1)).getDataset().getYValue(0, 0) > 0);
		ClientFixture.waitFor(() -> "AAPL".equals(legend(window)));
		String last= lastBar(bars);
		// A live update must change the last bar.
		ClientFixture.waitFor(() -> !lastBar(bars).equals(last));
		assertTrue(window.getChartLayout().getChart(0).isRealTime());
	}

	@Test
	public void compareToIndexDrawsTheIndexHistoryOnItsOwnAxisAndTheLegendShowsItsValue() throws Exception
	{
		ChartWindow window= openChart("AAPL");
		// The settings dialog is modal, so the click is queued and the dialog is then looked up.
		SwingUtilities.invokeLater(() -> ClientFixture.find(ClientFixture.find(window.getJMenuBar(), JMenu.class, Language.get("Chart_commands")).getPopupMenu(),
			JMenuItem.class, Language.get("Chart_compare_index")).doClick());
		Window[] dialog= new Window[1];
		ClientFixture.waitFor(() -> (dialog[0]= Arrays.stream(Window.getWindows()).filter(w -> w instanceof ChartSettingsDialog && w.isShowing()).findFirst().orElse(null)) != null);
		JTextField index= ClientFixture.find(dialog[0], JTextField.class, SettingsTabsPanel.COMPARE_NAME);
		SwingUtilities.invokeAndWait(() -> {
			index.setText("SPX");
			// Fires the field's action as Enter would, which looks up the index.
			index.postActionEvent();
		});
		// A label named SPX appears once the index is resolved.
		ClientFixture.waitFor(() -> ClientFixture.find(index.getParent(), JLabel.class, "SPX") != null);
		SwingUtilities.invokeAndWait(() -> ClientFixture.find(dialog[0], AbstractButton.class, ChartSettingsDialog.OK_NAME).doClick());
		BridgeDataset spx= window.getChartLayout().getChart(0).getChartData().getOverlayDataset();
		ClientFixture.waitFor(() -> spx.getSeriesCount() == 1 && spx.getItemCount(0) > 10 && !window.getChartLayout().getChart(0).getChartData().hasPendingQueries());
		XYPlot prices= (XYPlot)((CombinedDomainXYPlot)window.getChartLayout().getChart(0).getChartPainter().getChart().getPlot()).getSubplots().get(0);
		// The index is dataset 2 of the price subplot and is mapped to the second range axis.
		assertTrue(prices.getDataset(2) == spx && prices.getRangeAxisForDataset(2) == prices.getRangeAxis(1));
		// The index axis shows values above 1000 and the price axis stays below 1000, so each
		// series keeps its own scale.
		ClientFixture.waitFor(() -> prices.getRangeAxis(1).getLowerBound() > 1000 && prices.getRangeAxis().getUpperBound() < 1000);
		// The legend reads like "AAPL vs SPX*" followed by the index's last close as formatLabel
		// writes it.
		ClientFixture.waitFor(() -> ("AAPL " + Language.get("Vs") + " SPX*" + ChartPainter.formatLabel(spx.getCloseValue(0, spx.getItemCount(0) - 1)))
			.equals(legend(window)));
	}

	@Test
	public void barsLieOnTheSessionsOfTheScheduleAndAContractWithoutTradingSaysSo() throws Exception
	{
		File instruments= File.createTempFile("instruments", ".csv");
		instruments.deleteOnExit();
		// A copy of the instrument list, so the added contract does not touch the shared file.
		Files.copy(Paths.get("stubs/backend/instruments.csv"), instruments.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// NOHOURS has no trading hours.
		Files.write(instruments.toPath(), "NOHOURS,777,STK,SMART,NYSE,USD,0.01,SMART,10.00,10.00\n".getBytes(), StandardOpenOption.APPEND);
		login("AAPL,NOHOURS", 2, "instruments", instruments.getPath());
		ChartWindow window= drawn(newChart("AAPL"));
		// AAPL's sessions average 6.5 hours.
		assertEquals(6.5 * 3600000, window.getChartLayout().getChart(0).getChartSettings().getSchedule().getAverageDuration(), 0);
		long first= (long)window.getChartLayout().getChart(0).getChartData().getPriceDataset().getXValue(0, 0);
		// 03:00 UTC of the first bar's day, hours before the session
		long closed= first - first % 86400000 + 3 * 3600000;
		// the sessions come with the first bars
		Timeline[] timeline= new Timeline[1];
		// The timeline is read until it excludes that early-morning time, as the sessions arrive
		// with the first bars.
		ClientFixture.waitFor(() -> !(timeline[0]= ((DateAxis)((CombinedDomainXYPlot)window.getChartLayout().getChart(0).getChartPainter().getChart().getPlot()).getDomainAxis())
			.getTimeline()).containsDomainValue(closed));
		Timeline sessions= timeline[0];
		// Times outside the sessions collapse onto one timeline value, so 02:00 and 03:00 UTC map
		// to the same point.
		assertEquals(sessions.toTimelineValue(closed - 3600000), sessions.toTimelineValue(closed));
		ChartWindow idle= newChart("NOHOURS");
		String expected= Language.get("No_Regular_Trading") + " NOHOURS@SMART " + Language.get("During_the_requested_period");
		// The chart of the contract without hours reports that it had no regular trading.
		ClientFixture.waitFor(() -> expected.equals(status(idle)));
	}

	@Test
	public void statusTellsOfTheAdjustedContractTheLostConnectionAndTheFailedAttemptAndAReconnectQueriesAgain() throws Exception
	{
		// The status tells that this contract's chart was adjusted.
		ChartWindow window= openChart("IBM 202612");
		ClientFixture.waitFor(() -> Language.get("Contract_adj_chart_error").equals(status(window)));
		List<Object> shown= new CopyOnWriteArrayList<Object>();
		// Every text the status takes is recorded, as the disconnected text may be replaced before
		// a wait could see it.
		ClientFixture.find(window.getChartLayout().getChart(0), JLabel.class, ChartContentPanel.STATUS_NAME).addPropertyChangeListener("text", e -> shown.add(e.getNewValue()));
		fixture.backend.stop();
		ClientFixture.waitFor(() -> shown.contains(Language.get("Chart_disconnected")) && shown.contains(Language.get("Chart_connection_failed")));
		// The back end restarts on the same port, so the client can reconnect after its one-second
		// delay.
		fixture.startBackend("port", "" + fixture.port);
		int restarts= window.getChartLayout().getChart(0).getRedrawCount();
		// A reconnect redraws the chart, which queries again and shows the adjusted-contract text
		// once more.
		ClientFixture.waitFor(() -> window.getChartLayout().getChart(0).getRedrawCount() > restarts && Language.get("Contract_adj_chart_error").equals(status(window)));
	}

	@Test
	public void zoomActionsPushPopAndResetTheShownRangeAndScrollingStopsAtTheData() throws Exception
	{
		ChartWindow window= openChart("AAPL");
		// the time axis takes the bars' range once the chart shows their dates
		ClientFixture.waitFor(() -> window.getChartLayout().getChart(0).getVisibleDateRange().matches("\\d\\d/\\d\\d(-\\d\\d/\\d\\d)?"));
		ChartPainter painter= window.getChartLayout().getChart(0).getChartPainter();
		// the painter's range is read on the event thread, which rebuilds the chart
		double[] start= new double[2];
		SwingUtilities.invokeAndWait(() -> {
			start[0]= painter.getStartValue();
			// Each zoom-in saves the range it left, giving two saved ranges.
			window.getActions().getZoomInAction().actionPerformed(null);
			window.getActions().getZoomInAction().actionPerformed(null);
		});
		assertTrue(painter.isZoomed());
		assertEquals(2, window.getChartLayout().getChart(0).getChartSettings().getSavedRanges().size());
		// Scrolling far right stops at the data: the end may pass the last bar's time by at most
		// one 5-minute bar, plus 1 ms.
		SwingUtilities.invokeAndWait(() -> painter.scroll(10000));
		assertTrue(painter.getEndValue() <= window.getChartLayout().getChart(0).getChartData().getLastTime() + 300000 + 1);
		// Zooming out leaves the chart no longer zoomed.
		SwingUtilities.invokeAndWait(() -> window.getActions().getZoomOutAction().actionPerformed(null));
		assertFalse(painter.isZoomed());
		SwingUtilities.invokeAndWait(() -> {
			window.getActions().getResetZoomAction().actionPerformed(null);
			start[1]= painter.getStartValue();
		});
		assertTrue(window.getChartLayout().getChart(0).getChartSettings().getSavedRanges().isEmpty());
		// The reset removes every saved range and restores the first start, within 1 ms.
		assertEquals(start[0], start[1], 1);
	}

	@Test
	public void chartOfAFutureOnAnIndexTitlesItsIndicativeContract() throws Exception
	{
		ChartWindow window= openChart("ES");
		// ES is charted through SPX, titled with its time period and INDICATIVE.
		String expected= "SPX (" + window.getChartLayout().getChart(0).getChartSettings().getTimePeriod() + " INDICATIVE)";
		ClientFixture.waitFor(() -> expected.equals(legend(window)) && window.getTitle().contains(expected));
	}

	@Test
	public void newChartOnACustomSpreadRowDrawsTheSpreadOfItsLegsHistories() throws Exception
	{
		login("AAPL", 1);
		SwingUtilities.invokeLater(() -> ClientFixture.find(ClientContext.getMainFrame().getMenu("Quotes").getPopupMenu(), JMenuItem.class,
			Language.get("Add_custom_spread")).doClick());
		Window[] dialog= new Window[1];
		ClientFixture.waitFor(() -> (dialog[0]= Arrays.stream(Window.getWindows()).filter(w -> w instanceof SpreadDialog && w.isShowing()).findFirst().orElse(null)) != null);
		// The formula subtracts IBM in USD from AAPL in USD.
		SwingUtilities.invokeAndWait(() -> ClientFixture.find(dialog[0], JTextPane.class, "formula").replaceSelection("\"aapl usd\" - \"ibm usd\""));
		ClientFixture.waitFor(() -> ClientFixture.find(dialog[0], AbstractButton.class, "ok").isEnabled());
		// The click is queued, as it may open further dialogs.
		SwingUtilities.invokeLater(() -> ClientFixture.find(dialog[0], AbstractButton.class, "ok").doClick());
		ClientFixture.waitFor(() -> m_context.getWorkspace().getTable().getRowCount() == 2);
		// The spread's row starts with "AAPL NASDAQ -".
		ChartWindow window= drawn(newChart("AAPL NASDAQ -"));
		// The first open is near 190.12 - 250.00 = -59.88, within 5.
		assertEquals(190.12 - 250.00, window.getChartLayout().getChart(0).getChartData().getPriceDataset().getOpenValue(0, 0), 5);
		// A spread shows only the price subplot, without volume.
		assertEquals(1, ((CombinedDomainXYPlot)window.getChartLayout().getChart(0).getChartPainter().getChart().getPlot()).getSubplots().size());
		ClientFixture.waitFor(() -> legend(window).startsWith("AAPL - IBM (AAPL@"));
	}

	@Test
	public void graphListShowsTheChartsGraphAndSavesTemplatesUnderNewNames() throws Exception
	{
		ChartWindow window= openChart("AAPL");
		GraphMenu menu= ClientFixture.find(window.getJMenuBar(), GraphMenu.class, GraphMenu.NAME);
		SwingUtilities.invokeAndWait(() -> {
			// fill builds the menu's items before the save and again after it, so the saved
			// template is listed.
			menu.fill();
			ClientFixture.find(menu.getPopupMenu(), JMenuItem.class, Language.get("Chart_save_template")).doClick();
			menu.fill();
		});
		// The first item is the chart's own graph, named after its contract.
		assertTrue(menu.getItem(0).getText().startsWith("AAPL"));
		String saved= window.getChartLayout().getChart(0).getChartSettings().getEntries().next().getName();
		assertTrue(saved.startsWith("Template"));
		// The saved template is the third item.
		assertEquals(saved, menu.getItem(2).getText());
	}

	/** The legend that the chart shows under its plot. */
	private static String legend(ChartWindow window)
	{
		// Subtitle 0 of the chart is the legend's text title.
		return ((TextTitle)window.getChartLayout().getChart(0).getChartPainter().getChart().getSubtitle(0)).getText();
	}
}
