/*
 * Exercises the chart window's settings dialog against a running client. openChart logs in with
 * AAPL as the only contract, opens a chart from the main menu and waits for its first data;
 * command opens a dialog from the window's Chart commands menu and waits until it shows. Tests
 * change fields on the event thread, press OK and poll the chart, because data and repaints arrive
 * later. The last test checks the moving-average indicators directly with worked values, without
 * starting the client.
 */
package com.ib.chart.settings.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

import com.ib.chart.ChartWindow;
import com.ib.indicators.ema.ExponentialMovingAvgIndicator;
import com.ib.indicators.sma.SimpleMovingAvgIndicator;
import com.ib.support.indicator.Indicator;

import feature.ClientFixture;
import jclient.ClientContext;
import ji18n.Language;
import solleza.freechartbridge.BridgeDataset;
import solleza.indicator.IndicatorDescriptor;
import solleza.settings.Preset;
import trader.common.tag.ExerciseTags;

/** The chart settings dialog and the indicators, from the chart window the program's start opens. */
public class ChartSettingsTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();
	private ClientContext m_context;

	@After
	public void stop() throws Exception
	{
		// Disposes only chart windows after each test.
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof ChartWindow).forEach(Window::dispose));
	}

	/** Logs in, selects the row of AAPL and opens Chart › New Chart; returns the window once its bars are drawn. */
	private ChartWindow openChart(String... clientSettings) throws Exception
	{
		// Appends contracts=AAPL to the caller's name/value pairs, e.g.
		// openChart("chart.maxCharts", "2").
		String[] settings= Arrays.copyOf(clientSettings, clientSettings.length + 2);
		settings[clientSettings.length]= "contracts";
		settings[clientSettings.length + 1]= "AAPL";
		m_context= fixture.start(settings);
		ClientFixture.waitFor(() -> m_context.getWorkspace().getTable().getRowCount() == 1);
		ChartWindow[] opened= new ChartWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			JTable quotes= m_context.getWorkspace().getTable();
			// Row 0 is AAPL, the only contract, and New chart acts on the selected row.
			quotes.setRowSelectionInterval(0, 0);
			ClientFixture.find(ClientContext.getMainFrame().getMenu("Chart").getPopupMenu(), JMenuItem.class, Language.get("New_chart")).doClick();
			// Takes the last ChartWindow in the list, so it relies on no other chart window being
			// open.
			for(Window window : Window.getWindows())
				opened[0]= window instanceof ChartWindow ? (ChartWindow)window : opened[0];
		});
		ChartWindow window= opened[0];
		ClientFixture.waitFor(() -> window.getChartLayout().getChart(0).isCreated() && window.getChartLayout().getChart(0).getChartData().hasData()
			&& !window.getChartLayout().getChart(0).getChartData().hasPendingQueries());
		return window;
	}

	/** Runs the chart window's command as its Chart menu does, and returns the settings dialog it opens. */
	private static ChartSettingsDialog command(ChartWindow window, String key) throws Exception
	{
		// invokeLater because the click opens the dialog; the test thread polls for it instead of
		// blocking on the click.
		SwingUtilities.invokeLater(() -> ClientFixture.find(ClientFixture.find(window.getJMenuBar(), JMenu.class, Language.get("Chart_commands")).getPopupMenu(),
			JMenuItem.class, Language.get(key)).doClick());
		ChartSettingsDialog[] dialog= new ChartSettingsDialog[1];
		// Any showing settings dialog matches, and the assignment inside the predicate keeps it
		// for the caller.
		ClientFixture.waitFor(() -> (dialog[0]= (ChartSettingsDialog)Arrays.stream(Window.getWindows())
			.filter(w -> w instanceof ChartSettingsDialog && w.isShowing()).findFirst().orElse(null)) != null);
		return dialog[0];
	}

	private static void ok(ChartSettingsDialog dialog) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> ClientFixture.find(dialog, AbstractButton.class, ChartSettingsDialog.OK_NAME).doClick());
	}

	/** OK is refused with the text of the key; pressed again while the dialog's contract lookup still clears the message. */
	private static void refused(ChartSettingsDialog dialog, String key) throws Exception
	{
		// Each poll presses OK again and compares the message with the key's text, so a press that
		// gives another message or none is retried until the expected refusal shows.
		ClientFixture.waitFor(() -> {
			ClientFixture.find(dialog, AbstractButton.class, ChartSettingsDialog.OK_NAME).doClick();
			return Language.get(key).equals(message(dialog));
		});
	}

	private static String message(ChartSettingsDialog dialog)
	{
		return ClientFixture.find(dialog, JLabel.class, BaseChartSettingsPanel.MESSAGE_NAME).getText();
	}

	private static XYPlot pricePlot(ChartWindow window)
	{
		return (XYPlot)((CombinedDomainXYPlot)window.getChartLayout().getChart(0).getChartPainter().getChart().getPlot()).getSubplots().get(0);
	}

	@Test
	public void chartParametersSaveTheDisplayOptionsAndTheBarSizeToTheChart() throws Exception
	{
		ChartWindow window= openChart();
		assertTrue(pricePlot(window).isRangeGridlinesVisible());
		ChartSettingsDialog dialog= command(window, "Chart_parameters");
		// Both changes happen in one event-thread task before OK: grid off and a fifteen-minute
		// bar size.
		SwingUtilities.invokeAndWait(() -> {
			ClientFixture.find(dialog, JCheckBox.class, ExerciseTags.SHOW_GRID.toString()).setSelected(false);
			ClientFixture.find(dialog, JComboBox.class, ContractDataPanel.BAR_SIZE_NAME).setSelectedItem(Preset.FIFTEEN_MINUTES);
		});
		ok(dialog);
		assertFalse(dialog.isShowing());
		// A fifteen-minute bar size is 900000 ms between the first two bars, so the wait ends only
		// once data for the new size has at least two bars.
		ClientFixture.waitFor(() -> window.getChartLayout().getChart(0).getChartData().hasData() && !window.getChartLayout().getChart(0).getChartData().hasPendingQueries()
			&& window.getChartLayout().getChart(0).getChartData().getPriceDataset().getItemCount(0) > 1
			&& window.getChartLayout().getChart(0).getChartData().getPriceDataset().getXValue(0, 1) - window.getChartLayout().getChart(0).getChartData().getPriceDataset().getXValue(0, 0) == 900000);
		// The setting is stored on the chart at once, while the plot's gridlines change later and
		// are polled.
		assertFalse(window.getChartLayout().getChart(0).getChartSettings().isShowGrid());
		ClientFixture.waitFor(() -> !pricePlot(window).isRangeGridlinesVisible());
	}

	@Test
	public void addIndicatorDrawsTheEmaOfTheChartsClosesWithTheChosenPeriod() throws Exception
	{
		ChartWindow window= openChart();
		ChartSettingsDialog dialog= command(window, "Chart_add_indicator");
		// The add-indicator command opens the dialog with its add-indicator box already checked.
		assertTrue(ClientFixture.find(dialog, JCheckBox.class, SettingsTabsPanel.ADD_INDICATOR_NAME).isSelected());
		// The first text field in the tabs panel takes the period, here 5.
		SwingUtilities.invokeAndWait(() -> ClientFixture.find(ClientFixture.find(dialog, SettingsTabsPanel.class, null), JTextField.class, null).setText("5"));
		ok(dialog);
		BridgeDataset bars= window.getChartLayout().getChart(0).getChartData().getPriceDataset();
		ClientFixture.waitFor(() -> {
			// the indicators are the price plot's second dataset
			XYSeriesCollection drawn= (XYSeriesCollection)pricePlot(window).getDataset(1);
			// No series yet means zero bars, which fails the check below and keeps the wait going.
			int count= bars.getSeriesCount() == 0 ? 0 : bars.getItemCount(0);
			// An EMA of period 5 has count - 4 points, since its first value needs five closes;
			// e.g. 10 bars give 6 points, and at least 6 bars are required.
			if(drawn.getSeriesCount() != 1 || count < 6 || drawn.getItemCount(0) != count - 4)
				return false;
			double[] closes= new double[count];
			for(int i= 0; i < count; i++)
				closes[i]= bars.getCloseValue(0, i);
			// The last drawn point, index count - 5 (5 when count is 10), must match a reference
			// EMA at the last bar, computed from the same closes, within 1e-9.
			return "EMA(5)".equals(drawn.getSeries(0).getDescription())
				&& Math.abs(new ExponentialMovingAvgIndicator(closes, 5).getValue(count - 1) - drawn.getY(0, count - 5).doubleValue()) < 1e-9;
		});
	}

	@Test
	public void aSubchartNeedsAContractNotOpenInTheWindowAndRoomForIt() throws Exception
	{
		// chart.maxCharts=2 leaves room for exactly one subchart beside the first chart.
		ChartWindow window= openChart("chart.maxCharts", "2");
		ChartSettingsDialog dialog= command(window, "Chart_add_subchart");
		// With the contract the dialog starts with, OK is refused with the same-underlying text
		// and no tab is added.
		refused(dialog, "Cannot_open_tab_for_same_underlying");
		assertEquals(1, ((JTabbedPane)window.getChartLayout().getComponent()).getTabCount());
		SwingUtilities.invokeAndWait(() -> ClientFixture.find(dialog, JComboBox.class, ContractTypeChoicePanel.SYMBOL_NAME).setSelectedItem("ES"));
		// Picking ES starts a contract lookup; OK is pressed only once the selector holds ES's
		// handle.
		ClientFixture.waitFor(() -> dialog.getPage().getContractSelector().getHandle() != null && "ES".equals(dialog.getPage().getContractSelector().getHandle().getSymbol()));
		ok(dialog);
		assertFalse(dialog.isShowing());
		assertEquals(2, ((JTabbedPane)window.getChartLayout().getComponent()).getTabCount());
		assertEquals("ES", window.getActiveChart().getChartSettings().getPrimaryGraphSettings().getKeyName());
		ChartSettingsDialog third= command(window, "Chart_add_subchart");
		// With two charts open and the limit at 2, a third is refused and the tab count stays 2.
		refused(third, "Cannot_add_more_subcharts");
		assertEquals(2, ((JTabbedPane)window.getChartLayout().getComponent()).getTabCount());
	}

	@Test
	public void indicatorsAverageTheValuesOfTheirPeriodAndRejectBadParameters() throws Exception
	{
		double[] closes= { 10, 11, 12, 13, 14, 15 };
		Indicator sma= new SimpleMovingAvgIndicator(closes, 3);
		// With period 3, index 1 has only two values, so it is NaN; index 2 is (10+11+12)/3 = 11,
		// and index 5 is (13+14+15)/3 = 14.
		assertTrue(Double.isNaN(sma.getValue(1)));
		assertEquals(11, sma.getValue(2), 1e-9);
		assertEquals(14, sma.getValue(5), 1e-9);
		Indicator ema= new ExponentialMovingAvgIndicator(closes, 3);
		assertTrue(Double.isNaN(ema.getValue(1)));
		// The EMA starts from the SMA at index 2 and then moves halfway to each close, 2/(3+1) =
		// 0.5: index 3 gives 12, and index 4 gives 13.
		assertEquals(11, ema.getValue(2), 1e-9);
		assertEquals(11 + 0.5 * (13 - 11), ema.getValue(3), 1e-9);
		assertEquals(12 + 0.5 * (14 - 12), ema.getValue(4), 1e-9);
		// Two values cannot fill a period of 3, so the indicator is not ready.
		assertFalse(new ExponentialMovingAvgIndicator(new double[2], 3).isReady());
		IndicatorDescriptor descriptor= new IndicatorDescriptor("x", "SMA", "period", 2, SimpleMovingAvgIndicator::new);
		// An empty parameter takes the descriptor's period 2: (14+15)/2 = 14.5 at index 5.
		assertEquals(14.5, descriptor.createIndicator(closes, "").getValue(5), 1e-9);
		// Zero, a negative number and a word must each throw NumberFormatException; fail throws
		// AssertionError, which the catch does not swallow.
		for(String bad : List.of("0", "-3", "five"))
		{
			try
			{
				descriptor.createIndicator(closes, bad);
				fail(bad);
			}
			catch(NumberFormatException e)
			{
			}
		}
	}
}
