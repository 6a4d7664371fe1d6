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
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.Timeline;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

import com.ib.chart.charting.ChartPainter;
import com.ib.chart.gui.ChartContentPanel;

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
	private ClientContext m_context;

	/** The charts close while their back-end still runs, so their requests end there. */
	@After
	public void stop() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof ChartWindow).forEach(Window::dispose));
		SwingUtilities.invokeAndWait(() -> {});
	}

	private void login(String contracts, int rows, String... backendSettings) throws Exception
	{
		if(backendSettings.length > 0)
			fixture.startBackend(backendSettings);
		m_context= fixture.start("contracts", contracts, "reconnect.delay", "1000");
		ClientFixture.waitFor(() -> m_context.getWorkspace().getTable().getRowCount() == rows);
	}

	/** Selects the row of the symbol in the quote monitor and opens "New Chart" from the main window's menu. */
	private ChartWindow newChart(String symbol) throws Exception
	{
		ChartWindow[] opened= new ChartWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			List<Window> before= Arrays.asList(Window.getWindows());
			JTable quotes= m_context.getWorkspace().getTable();
			for(int row= 0; row < quotes.getRowCount(); row++)
			{
				if(((String)quotes.getValueAt(row, 0)).startsWith(symbol))
					quotes.setRowSelectionInterval(row, row);
			}
			ClientFixture.find(ClientContext.getMainFrame().getMenu("Chart").getPopupMenu(), JMenuItem.class, Language.get("New_chart")).doClick();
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
		ClientFixture.waitFor(() -> window.getChartPanel().isCreated() && window.getChartPanel().getChartData().hasData()
			&& !window.getChartPanel().getChartData().hasPendingQueries() && window.getChartPanel().getChartView() != null
			&& window.getChartPanel().getChartView().getChartRenderingInfo().getPlotInfo().getSubplotCount() > 0);
		return window;
	}

	private static String status(ChartWindow window)
	{
		return ClientFixture.find(window.getChartPanel(), JLabel.class, ChartContentPanel.STATUS_NAME).getText();
	}

	/** The number of bars and the last update of the last one. */
	private static String lastBar(BridgeDataset bars)
	{
		return bars.getItemCount(0) + "/" + bars.getSeriesAt(0).getItem(bars.getItemCount(0) - 1).getLastUpdateTime();
	}

	@Test
	public void newChartOnTheSelectedRowDrawsHistoryBarsWithVolumeAndTheLegendAndLiveBarsUpdateThem() throws Exception
	{
		ChartWindow window= openChart("AAPL");
		BridgeDataset bars= window.getChartPanel().getChartData().getPriceDataset();
		assertTrue(bars.getItemCount(0) > 10);
		assertEquals(300000, bars.getXValue(0, 1) - bars.getXValue(0, 0), 0);
		CombinedDomainXYPlot plot= (CombinedDomainXYPlot)window.getChartPanel().getChartPainter().getChart().getPlot();
		assertTrue(((XYPlot)plot.getSubplots().get(1)).getDataset().getYValue(0, 0) > 0);
		ClientFixture.waitFor(() -> "AAPL".equals(window.getChartPanel().getChartSettings().getLegend()));
		String last= lastBar(bars);
		ClientFixture.waitFor(() -> !lastBar(bars).equals(last));
		assertTrue(window.getChartPanel().isRealTime());
	}

	@Test
	public void barsLieOnTheSessionsOfTheScheduleAndAContractWithoutTradingSaysSo() throws Exception
	{
		File instruments= File.createTempFile("instruments", ".csv");
		instruments.deleteOnExit();
		Files.copy(Paths.get("stubs/backend/instruments.csv"), instruments.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.write(instruments.toPath(), "NOHOURS,777,STK,SMART,NYSE,USD,0.01,SMART,10.00,10.00\n".getBytes(), StandardOpenOption.APPEND);
		login("AAPL,NOHOURS", 2, "instruments", instruments.getPath());
		ChartWindow window= drawn(newChart("AAPL"));
		assertEquals(6.5 * 3600000, window.getChartPanel().getChartSettings().getSchedule().getAverageDuration(), 0);
		long closed= (long)window.getChartPanel().getChartData().getPriceDataset().getXValue(0, 0) - 3600000;
		// the sessions come with the first bars
		Timeline[] timeline= new Timeline[1];
		ClientFixture.waitFor(() -> !(timeline[0]= ((DateAxis)((CombinedDomainXYPlot)window.getChartPanel().getChartPainter().getChart().getPlot()).getDomainAxis())
			.getTimeline()).containsDomainValue(closed));
		Timeline sessions= timeline[0];
		assertEquals(sessions.toTimelineValue(closed - 3600000), sessions.toTimelineValue(closed));
		ChartWindow idle= newChart("NOHOURS");
		String expected= Language.get("No_Regular_Trading") + " NOHOURS@SMART " + Language.get("During_the_requested_period");
		ClientFixture.waitFor(() -> expected.equals(status(idle)));
	}

	@Test
	public void statusTellsOfTheAdjustedContractTheLostConnectionAndTheFailedAttemptAndAReconnectQueriesAgain() throws Exception
	{
		ChartWindow window= openChart("IBM 202612");
		ClientFixture.waitFor(() -> Language.get("Contract_adj_chart_error").equals(status(window)));
		List<Object> shown= new CopyOnWriteArrayList<Object>();
		ClientFixture.find(window.getChartPanel(), JLabel.class, ChartContentPanel.STATUS_NAME).addPropertyChangeListener("text", e -> shown.add(e.getNewValue()));
		fixture.backend.stop();
		ClientFixture.waitFor(() -> shown.contains(Language.get("Chart_disconnected")) && shown.contains(Language.get("Chart_connection_failed")));
		fixture.startBackend("port", "" + fixture.port);
		int restarts= window.getChartPanel().getRedrawCount();
		ClientFixture.waitFor(() -> window.getChartPanel().getRedrawCount() > restarts && Language.get("Contract_adj_chart_error").equals(status(window)));
	}

	@Test
	public void zoomActionsPushPopAndResetTheShownRangeAndScrollingStopsAtTheData() throws Exception
	{
		ChartWindow window= openChart("AAPL");
		ChartPainter painter= window.getChartPanel().getChartPainter();
		double start= painter.getStartValue();
		SwingUtilities.invokeAndWait(() -> {
			window.getActions().getZoomInAction().actionPerformed(null);
			window.getActions().getZoomInAction().actionPerformed(null);
		});
		assertTrue(painter.isZoomed());
		assertEquals(2, window.getChartPanel().getChartSettings().getSavedRanges().size());
		SwingUtilities.invokeAndWait(() -> painter.scroll(10000));
		assertTrue(painter.getEndValue() <= window.getChartPanel().getChartData().getLastTime() + 300000 + 1);
		SwingUtilities.invokeAndWait(() -> window.getActions().getZoomOutAction().actionPerformed(null));
		assertFalse(painter.isZoomed());
		SwingUtilities.invokeAndWait(() -> window.getActions().getResetZoomAction().actionPerformed(null));
		assertTrue(window.getChartPanel().getChartSettings().getSavedRanges().isEmpty());
		assertEquals(start, painter.getStartValue(), 1);
	}

	@Test
	public void chartOfAFutureOnAnIndexTitlesItsIndicativeContract() throws Exception
	{
		ChartWindow window= openChart("ES");
		String expected= "SPX (" + window.getChartPanel().getChartSettings().getTimePeriod() + " INDICATIVE)";
		ClientFixture.waitFor(() -> expected.equals(window.getChartPanel().getChartSettings().getLegend()) && window.getTitle().contains(expected));
	}

	@Test
	public void newChartOnACustomSpreadRowDrawsTheSpreadOfItsLegsHistories() throws Exception
	{
		login("AAPL", 1);
		SwingUtilities.invokeLater(() -> ClientFixture.find(ClientContext.getMainFrame().getMenu("Quotes").getPopupMenu(), JMenuItem.class,
			Language.get("Add_custom_spread")).doClick());
		Window[] dialog= new Window[1];
		ClientFixture.waitFor(() -> (dialog[0]= Arrays.stream(Window.getWindows()).filter(w -> w instanceof SpreadDialog && w.isShowing()).findFirst().orElse(null)) != null);
		SwingUtilities.invokeAndWait(() -> ClientFixture.find(dialog[0], JTextPane.class, "formula").replaceSelection("\"aapl usd\" - \"ibm usd\""));
		ClientFixture.waitFor(() -> ClientFixture.find(dialog[0], AbstractButton.class, "ok").isEnabled());
		SwingUtilities.invokeLater(() -> ClientFixture.find(dialog[0], AbstractButton.class, "ok").doClick());
		ClientFixture.waitFor(() -> m_context.getWorkspace().getTable().getRowCount() == 2);
		ChartWindow window= drawn(newChart("AAPL NASDAQ -"));
		assertEquals(190.12 - 250.00, window.getChartPanel().getChartData().getPriceDataset().getOpenValue(0, 0), 5);
		assertEquals(1, ((CombinedDomainXYPlot)window.getChartPanel().getChartPainter().getChart().getPlot()).getSubplots().size());
		ClientFixture.waitFor(() -> window.getChartPanel().getChartSettings().getLegend().startsWith("AAPL - IBM (AAPL@"));
	}

	@Test
	public void graphListShowsTheChartsGraphAndSavesTemplatesUnderNewNames() throws Exception
	{
		ChartWindow window= openChart("AAPL");
		GraphMenu menu= ClientFixture.find(window.getJMenuBar(), GraphMenu.class, GraphMenu.NAME);
		SwingUtilities.invokeAndWait(() -> {
			menu.fill();
			ClientFixture.find(menu.getPopupMenu(), JMenuItem.class, Language.get("Chart_save_template")).doClick();
			menu.fill();
		});
		assertTrue(menu.getItem(0).getText().startsWith("AAPL"));
		String saved= window.getChartPanel().getChartSettings().getEntries().next().getName();
		assertTrue(saved.startsWith("Template"));
		assertEquals(saved, menu.getItem(2).getText());
	}
}
