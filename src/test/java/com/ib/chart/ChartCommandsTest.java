/*
 * Drives the chart window through its Chart menu in a client started by the ClientFixture rule,
 * and checks what each command changes in the painter, the plot, the dialogs and the files it
 * writes. Every test except the Fibonacci one begins with openChart, which starts the client,
 * selects the single quote row, opens New Chart and waits until the first chart is fully drawn.
 * The menu helpers find items by their localized text. Commands that open no dialog run on the
 * event thread through invokeAndWait, so their effects can be asserted at once; commands that open
 * a modal dialog run through invokeLater, so the test thread stays free to answer them.
 */
package com.ib.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

import com.ib.chart.charting.ChartPainter;
import com.ib.chart.charting.gui.ChartView;
import com.ib.chart.charting.rendering.GraphRenderAdapter;
import com.ib.chart.charting.rendering.TooltipLayoutCache;
import com.ib.chart.charting.rendering.TooltipRenderer;
import com.ib.chart.gui.AbstractChartPanel;

import belvalio.chart.FibonacciData;
import feature.ClientFixture;
import jclient.ClientContext;
import ji18n.Language;
import solleza.freechartbridge.BridgeDataset;
import trader.common.factory.DetailFrame;

/** The commands of the chart window, its print, image and range details, from the program's start. */
public class ChartCommandsTest
{
	/**
	 * Starts a client for each test; openChart passes it the settings.
	 */
	@Rule
	public ClientFixture fixture= new ClientFixture();

	@After
	public void stop() throws Exception
	{
		// Disposing on the event thread closes the chart windows and any detail frame a test left
		// open, so the next test's search for a showing ChartWindow finds only its own.
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof ChartWindow || w instanceof DetailFrame).forEach(Window::dispose));
	}

	/** The drawn chart of AAPL, opened with Chart › New Chart on its quote monitor row. */
	private ChartWindow openChart(String... settings) throws Exception
	{
		// With no settings given, the client watches AAPL alone, which is why the wait below
		// expects exactly one row.
		ClientContext context= fixture.start(settings.length > 0 ? settings : new String[] { "contracts", "AAPL" });
		ClientFixture.waitFor(() -> context.getWorkspace().getTable().getRowCount() == 1);
		SwingUtilities.invokeAndWait(() -> {
			// New Chart acts on the selected quote row, so the row is selected in the same
			// event-thread task, before the click.
			context.getWorkspace().getTable().setRowSelectionInterval(0, 0);
			ClientFixture.find(ClientContext.getMainFrame().getMenu("Chart").getPopupMenu(), JMenuItem.class, Language.get("New_chart")).doClick();
		});
		// get() throws when no chart window is showing, so the test fails here rather than timing
		// out later.
		ChartWindow window= (ChartWindow)Arrays.stream(Window.getWindows()).filter(w -> w instanceof ChartWindow && w.isShowing()).findFirst().get();
		// Each condition covers a state in which later commands would act on an unready chart:
		// created, data loaded, no queries pending, a view whose rendering info has subplots, and
		// a data area of positive width so that pixel and value conversions work.
		ClientFixture.waitFor(() -> window.getChartLayout().getChart(0).isCreated() && window.getChartLayout().getChart(0).getChartData().hasData()
			&& !window.getChartLayout().getChart(0).getChartData().hasPendingQueries() && window.getChartLayout().getChart(0).getChartView() != null
			&& window.getChartLayout().getChart(0).getChartView().getChartRenderingInfo().getPlotInfo().getSubplotCount() > 0
			&& window.getChartLayout().getChart(0).getChartView().getScreenDataArea().getWidth() > 0);
		return window;
	}

	/** Chooses the command in the window's Chart menu. */
	private static void command(ChartWindow window, String key) throws Exception
	{
		// invokeAndWait returns only after the click handler has run, so the caller may assert
		// straight after; a command that opens a modal dialog would block here.
		SwingUtilities.invokeAndWait(() -> item(window, key).doClick());
	}

	/**
	 * Searches only the menu-bar menu whose text is the translation of Chart_commands, and matches
	 * each item against the translation of the key.
	 */
	private static JMenuItem item(ChartWindow window, String key)
	{
		for(Component menu : window.getJMenuBar().getComponents())
		{
			if(menu instanceof JMenu && ((JMenu)menu).getText().equals(Language.get("Chart_commands")))
			{
				for(Component item : ((JMenu)menu).getMenuComponents())
				{
					if(item instanceof JMenuItem && ((JMenuItem)item).getText().equals(Language.get(key)))
						return (JMenuItem)item;
				}
			}
		}
		// Reaching here means no item matched, and the error names the key that was asked for.
		throw new AssertionError(key);
	}

	private static XYPlot prices(ChartWindow window)
	{
		// The chart's plot is a CombinedDomainXYPlot, and subplot 0 holds the price series.
		return (XYPlot)((CombinedDomainXYPlot)window.getChartLayout().getChart(0).getChartPainter().getChart().getPlot()).getSubplots().get(0);
	}

	private static int markers(ChartWindow window)
	{
		XYPlot plot= prices(window);
		// JFreeChart returns null rather than an empty collection for a layer without markers, so
		// each null counts as zero. The sum covers the foreground price lines and time lines of
		// the price subplot.
		return (plot.getRangeMarkers(org.jfree.ui.Layer.FOREGROUND) == null ? 0 : plot.getRangeMarkers(org.jfree.ui.Layer.FOREGROUND).size())
			+ (plot.getDomainMarkers(org.jfree.ui.Layer.FOREGROUND) == null ? 0 : plot.getDomainMarkers(org.jfree.ui.Layer.FOREGROUND).size());
	}

	/** The showing dialog with a button of the text. */
	private static JDialog showing(String buttonText) throws Exception
	{
		// The one-element array lets the lambda keep the dialog it found while its result only
		// reports whether one was found.
		JDialog[] found= new JDialog[1];
		// Any showing JDialog holding a button with the text qualifies, and the first in window
		// order wins.
		ClientFixture.waitFor(() -> (found[0]= (JDialog)Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()
			&& button((JDialog)w, buttonText) != null).findFirst().orElse(null)) != null);
		return found[0];
	}

	private static AbstractButton button(java.awt.Container container, String text)
	{
		for(Component child : container.getComponents())
		{
			// Depth-first search: a matching button is returned directly, any other container is
			// searched recursively, and other components yield null, so the first match in
			// component order wins.
			AbstractButton found= child instanceof AbstractButton && text.equals(((AbstractButton)child).getText()) ? (AbstractButton)child
				: child instanceof java.awt.Container ? button((java.awt.Container)child, text) : null;
			if(found != null)
				return found;
		}
		return null;
	}

	private static void press(JDialog dialog, String buttonText) throws Exception
	{
		// Throws NullPointerException inside the event task when the dialog has no button with
		// that text.
		SwingUtilities.invokeAndWait(() -> button(dialog, buttonText).doClick());
	}

	@Test
	public void chartMenuCommandsChangeWhatTheChartShows() throws Exception
	{
		ChartWindow window= openChart();
		AbstractChartPanel panel= window.getChartLayout().getChart(0);
		ChartPainter painter= panel.getChartPainter();
		// Refresh has a keyboard shortcut.
		assertNotNull(item(window, "Chart_refresh").getAccelerator());
		ClientFixture.waitFor(panel::canRefresh);
		int redraws= panel.getRedrawCount();
		// The first refresh redraws the chart once; the wait below lets that redraw and its
		// queries finish.
		command(window, "Chart_refresh");
		ClientFixture.waitFor(() -> panel.getRedrawCount() > redraws && panel.isCreated() && !panel.getChartData().hasPendingQueries() && panel.canDraw());
		command(window, "Chart_refresh");
		// The empty task runs only after the events the second refresh queued, so the count is
		// read once they are done.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("refreshes are 5 s apart", redraws + 1, panel.getRedrawCount());
		ClientFixture.waitFor(() -> panel.getChartData().hasData() && panel.getChartView() != null);

		command(window, "Chart_zoom_in");
		double start= painter.getStartValue();
		ChartView view= panel.getChartView();
		// Rotation -3 at the centre of the view scrolls away from the user, which must move the
		// start of the shown range earlier.
		SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0,
			view.getWidth() / 2, view.getHeight() / 2, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -3)));
		assertTrue("the wheel scrolls back", painter.getStartValue() < start);
		command(window, "Chart_zoom_out");

		// One hour before the last bar, in milliseconds.
		long end= panel.getChartData().getLastTime() - 3600000;
		// Go To opens a modal dialog, so the click is queued and the test thread types the date
		// into it.
		SwingUtilities.invokeLater(() -> item(window, "Chart_go_to").doClick());
		ClientFixture.answer(ClientFixture.waitForDialog(Language.get("Chart_go_to")), panel.getDisplayDateFormat().format(new Date(end)), true);
		// The tolerance is 3% of the shown width; for a 10-hour range that is 18 minutes.
		ClientFixture.waitFor(() -> Math.abs(painter.getEndValue() - end) < 0.03 * (painter.getEndValue() - painter.getStartValue()));
		SwingUtilities.invokeLater(() -> item(window, "Chart_go_to_now").doClick());
		// Go To Now asks first and acts only on Yes.
		press(showing(UIManager.getString("OptionPane.yesButtonText")), UIManager.getString("OptionPane.yesButtonText"));
		ClientFixture.waitFor(() -> painter.getEndValue() > panel.getChartData().getLastTime());

		command(window, "Chart_volume");
		// Volume was shown before, so turning it off leaves only the price subplot.
		assertEquals(1, ((CombinedDomainXYPlot)painter.getChart().getPlot()).getSubplots().size());
		command(window, "Chart_bars_line");
		assertTrue(prices(window).getRenderer() instanceof TooltipRenderer);
		// Add space widens the upper margin of the shared time axis.
		double margin= ((CombinedDomainXYPlot)painter.getChart().getPlot()).getDomainAxis().getUpperMargin();
		command(window, "Chart_add_space");
		assertTrue(((CombinedDomainXYPlot)painter.getChart().getPlot()).getDomainAxis().getUpperMargin() > margin);
		double width= painter.getBarWidth();
		command(window, "Chart_inflate_bars");
		assertTrue(painter.getBarWidth() > width);
		command(window, "Chart_crosshair");
		assertTrue(prices(window).isDomainCrosshairVisible());

	}

	@Test
	public void spaceFollowsGoToDateAndADragWithinADayBeforeTheBarsLoadsThemAndZoomInHalvesTheBarsShown() throws Exception
	{
		ChartWindow window= openChart();
		AbstractChartPanel panel= window.getChartLayout().getChart(0);
		ChartPainter painter= panel.getChartPainter();
		BridgeDataset bars= panel.getChartData().getPriceDataset();
		// a weekday before the loaded bars, 21:00 UTC: after the stand-in's AAPL session
		Calendar day= Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Starts from the first loaded bar's time.
		day.setTimeInMillis((long)bars.getXValue(0, 0));
		day.set(Calendar.HOUR_OF_DAY, 21);
		day.set(Calendar.MINUTE, 0);
		// The do-while steps back at least one day and then past weekends; a first bar on a Monday
		// lands on the Friday before.
		do
			day.add(Calendar.DATE, -1);
		while(day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
		long close= day.getTimeInMillis();
		SwingUtilities.invokeLater(() -> item(window, "Chart_go_to").doClick());
		ClientFixture.answer(ClientFixture.waitForDialog(Language.get("Chart_go_to")), panel.getDisplayDateFormat().format(new Date(close)), true);
		// The shown range must straddle the requested time.
		ClientFixture.waitFor(() -> painter.getEndValue() > close && painter.getStartValue() < close);
		double end= painter.getEndValue();
		command(window, "Chart_add_space");
		assertTrue(painter.getEndValue() > end);

		// 315 and 105 minutes before 21:00 give 15:45 and 19:15 UTC, a span within that day and
		// before the loaded bars.
		long from= close - 315 * 60000;
		long to= close - 105 * 60000;
		ChartView view= panel.getChartView();
		SwingUtilities.invokeAndWait(() -> {
			org.jfree.chart.axis.ValueAxis axis= ((CombinedDomainXYPlot)painter.getChart().getPlot()).getDomainAxis();
			int y= (int)view.getScreenDataArea().getCenterY();
			// Both times become pixel positions through the time axis and the view's data area.
			int[] x= { (int)axis.valueToJava2D(from, view.getScreenDataArea(), RectangleEdge.BOTTOM), (int)axis.valueToJava2D(to, view.getScreenDataArea(), RectangleEdge.BOTTOM) };
			// Press, one drag and release with button 1 and no modifier keys make a plain drag on
			// the view.
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x[0], y, 1, false, MouseEvent.BUTTON1));
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x[1], y, 0, false, MouseEvent.NOBUTTON));
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x[1], y, 1, false, MouseEvent.BUTTON1));
		});
		// Dragging into time with no bars loads them; more than 30 in range and no pending queries
		// means they have arrived.
		ClientFixture.waitFor(() -> shown(painter, bars) > 30 && !panel.getChartData().hasPendingQueries());
		int before= shown(painter, bars);
		command(window, "Chart_zoom_in");
		// Integer division: 45 bars shown before must become 22.
		assertEquals(before / 2, shown(painter, bars));
	}

	/** The number of bars that start in the shown range, counted on the event thread, which rebuilds the chart. */
	private static int shown(ChartPainter painter, BridgeDataset bars)
	{
		// onEdt runs the count on the event thread and returns its result; a bar counts when its
		// start lies in the half-open range from start to end.
		return ClientFixture.onEdt(() -> {
			int count= 0;
			for(int i= 0; i < bars.getItemCount(0); i++)
				count+= bars.getXValue(0, i) >= painter.getStartValue() && bars.getXValue(0, i) < painter.getEndValue() ? 1 : 0;
			return count;
		});
	}

	@Test
	public void saveAsPngAddsTheExtensionAsksBeforeOverwritingAndWrites640By480() throws Exception
	{
		ChartWindow window= openChart();
		// The chosen name has no extension.
		File file= new File(Files.createTempDirectory("chart").toFile(), "aapl");
		File png= new File(file.getPath() + ".png");
		// The first save appends .png to the name.
		save(window, file);
		ClientFixture.waitFor(() -> png.length() > 0);
		// Writing unreadable bytes makes image(png) return null until the second save has replaced
		// the file.
		Files.write(png.toPath(), "old".getBytes());
		save(window, png);
		// Choosing an existing file asks before overwriting it.
		JOptionPane overwrite= ClientFixture.waitForDialog(Language.get("Overwrite_image_file"));
		SwingUtilities.invokeAndWait(() -> button(overwrite, UIManager.getString("OptionPane.yesButtonText")).doClick());
		// Waits until the file decodes as an image, as it may still be being written.
		ClientFixture.waitFor(() -> image(png) != null);
		assertEquals(640, ImageIO.read(png).getWidth());
		assertEquals(480, ImageIO.read(png).getHeight());
		// No file without the extension was written.
		assertFalse(file.exists());
	}

	/**
	 * Null both on a read error and, as ImageIO.read does, for bytes no reader recognises; callers
	 * treat both as not yet written.
	 */
	private static java.awt.image.BufferedImage image(File png)
	{
		try
		{
			return ImageIO.read(png);
		}
		catch(java.io.IOException e)
		{
			return null;
		}
	}

	private static void save(ChartWindow window, File chosen) throws Exception
	{
		// The file chooser is modal, so the click is queued and the dialog is found afterwards by
		// its Save button.
		SwingUtilities.invokeLater(() -> item(window, "Chart_save_image").doClick());
		JDialog chooser= showing(UIManager.getString("FileChooser.saveButtonText"));
		SwingUtilities.invokeAndWait(() -> {
			JFileChooser files= ClientFixture.find(chooser, JFileChooser.class, null);
			files.setSelectedFile(chosen);
			// Acts as pressing Save with the selected file.
			files.approveSelection();
		});
	}

	@Test
	public void printWritesTheChartToTheChosenPrinter() throws Exception
	{
		// The printed output is written to this temporary file.
		File output= File.createTempFile("chart", ".ps");
		// the stand-in printer (stubs/printer) writes there
		System.setProperty("print.file", output.getPath());
		ChartWindow window= openChart();
		// Waits until the visible date range reads as one day or a span of days, as dd/dd or
		// dd/dd-dd/dd.
		ClientFixture.waitFor(() -> window.getChartLayout().getChart(0).getVisibleDateRange().matches("\\d\\d/\\d\\d(-\\d\\d/\\d\\d)?"));
		SwingUtilities.invokeLater(() -> item(window, "Chart_print").doClick());
		// The OK dialog comes first, then the print dialog with its Print button.
		press(showing(UIManager.getString("OptionPane.okButtonText")), UIManager.getString("OptionPane.okButtonText"));
		press(showing("Print"), "Print");
		ClientFixture.waitFor(() -> output.length() > 1000);
		// PostScript ends a page with showpage, so its presence means the page has been written
		// out; the size alone could be read mid-write.
		ClientFixture.waitFor(() -> new String(readAll(output)).contains("showpage"));
		// A PostScript file begins with %!PS.
		assertTrue(new String(readAll(output)).startsWith("%!PS"));
	}

	private static byte[] readAll(File file)
	{
		try
		{
			return Files.readAllBytes(file.toPath());
		}
		catch(java.io.IOException e)
		{
			// A read failure fails the test at once.
			throw new AssertionError(e);
		}
	}

	@Test
	public void draggingWithShiftOpensTheDetailsOfTheSelectedRange() throws Exception
	{
		ChartWindow window= openChart();
		// the time axis takes the bars' range once the chart shows their dates; the area is read between drawings
		ClientFixture.waitFor(() -> window.getChartLayout().getChart(0).getVisibleDateRange().matches("\\d\\d/\\d\\d(-\\d\\d/\\d\\d)?"));
		ChartView view= window.getChartLayout().getChart(0).getChartView();
		// The data area is read on the event thread and reused for all three events.
		Rectangle2D area= ClientFixture.onEdt(view::getScreenDataArea);
		int y= (int)area.getCenterY();
		SwingUtilities.invokeAndWait(() -> {
			long now= System.currentTimeMillis();
			// The drag runs from 5 pixels inside the left edge to 5 pixels inside the right edge,
			// with Shift held on press, drag and release.
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, now, InputEvent.SHIFT_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK,
				(int)area.getMinX() + 5, y, 1, false, MouseEvent.BUTTON1));
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, now, InputEvent.SHIFT_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK,
				(int)area.getMaxX() - 5, y, 0, false, MouseEvent.NOBUTTON));
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, now, InputEvent.SHIFT_DOWN_MASK, (int)area.getMaxX() - 5, y, 1,
				false, MouseEvent.BUTTON1));
		});
		Window[] detail= new Window[1];
		ClientFixture.waitFor(() -> (detail[0]= Arrays.stream(Window.getWindows()).filter(w -> w instanceof DetailFrame && w.isShowing()).findFirst()
			.orElse(null)) != null);
		// The detail frame's table lists the selected range, more than 10 rows.
		assertTrue(ClientFixture.find((DetailFrame)detail[0], JTable.class, null).getRowCount() > 10);
		assertFalse("the drag did not zoom", window.getChartLayout().getChart(0).getChartPainter().isZoomed());
	}

	@Test
	public void lineChartsGiveTooltipsAndTheLegendBoxAvoidsTheirMarkers() throws Exception
	{
		// Two-minute bars instead of the default size.
		ChartWindow window= openChart("contracts", "AAPL", "chart.barSize", "TWO_MINUTES");
		command(window, "Chart_bars_line");
		ChartPainter painter= window.getChartLayout().getChart(0).getChartPainter();
		ChartView view= window.getChartLayout().getChart(0).getChartView();
		// The tooltip is read only once the rendering info has subplots, as tip needs subplot 0's
		// data area.
		ClientFixture.waitFor(() -> view.getChartRenderingInfo().getPlotInfo().getSubplotCount() > 0 && tip(view, painter) != null);
		assertTrue(tip(view, painter).startsWith("AAPL: "));

		// The layout cache is built from the painter and tested on a fixed 400 by 200 area,
		// without drawing.
		TooltipLayoutCache layout= new TooltipLayoutCache(painter, painter);
		String key= String.valueOf(painter.getData().getPriceDataset().getSeriesKey(0));
		Rectangle2D area= new Rectangle2D.Double(0, 0, 400, 200);
		Dimension size= new Dimension(60, 12);
		// With no markers, a 60 by 12 box at the top left sits at x 6.
		Rectangle2D free= layout.layoutLegendBox(size, area, GraphRenderAdapter.LegendLocation.TOP_LEFT, key, false);
		assertEquals(6, free.getX(), 0);
		layout.clearAll();
		layout.setRangeKey(key, new int[] { 0, 100 });
		layout.addMarker(null, 20, 10, 1);
		Rectangle2D moved= layout.layoutLegendBox(size, area, GraphRenderAdapter.LegendLocation.TOP_LEFT, key, false);
		// A marker at (20, 10) occupies the top-left corner, and the box moves to x 334, that is
		// 400 - 72 + 6.
		assertEquals("past the marker at the top left", 400 - 72 + 6, moved.getX(), 0);
		layout.clearAll();
		layout.addMarker(null, 380, 10, 2);
		layout.addMarker(null, 20, 10, 3);
		Rectangle2D bottom= layout.layoutLegendBox(size, area, GraphRenderAdapter.LegendLocation.TOP_LEFT, key, false);
		// With markers in both top corners the box goes to the bottom, at y 182, that is 200 - 24
		// + 6.
		assertEquals(200 - 24 + 6, bottom.getY(), 0);
		// A box 330 wide finds no free place and the layout gives null.
		assertNull("too wide for the plot", layout.layoutLegendBox(new Dimension(330, 12), area, GraphRenderAdapter.LegendLocation.TOP_LEFT, key, false));
	}

	/** The tooltip of the fifth point of the line, where it is drawn. */
	private static String tip(ChartView view, ChartPainter painter)
	{
		Rectangle2D area= view.getChartRenderingInfo().getPlotInfo().getSubplotInfo(0).getDataArea();
		XYPlot plot= (XYPlot)((CombinedDomainXYPlot)painter.getChart().getPlot()).getSubplots().get(0);
		// The fifth point's time and price become pixels within subplot 0's data area; the price
		// axis lies on the right edge.
		double x= plot.getDomainAxis().valueToJava2D(plot.getDataset().getXValue(0, 5), area, RectangleEdge.BOTTOM);
		double y= plot.getRangeAxis().valueToJava2D(plot.getDataset().getYValue(0, 5), area, RectangleEdge.RIGHT);
		return painter.getTooltip().getTextAt(x, y);
	}

	@Test
	public void barSizeCyclesSmallMediumLargeAndMarkersComeOffLastFirst() throws Exception
	{
		ChartWindow window= openChart();
		ChartPainter painter= window.getChartLayout().getChart(0).getChartPainter();
		// The bar duration in milliseconds; with 5-minute bars, 300000.
		double bar= 1000.0 * window.getChartLayout().getChart(0).getChartData().getBarSizeSeconds();
		// Each step gives a width of size thirds of a bar; for 300000 ms that is 100000, 200000,
		// 300000 and then 100000 again, within 1 ms.
		for(double size : new double[] { 1, 2, 3, 1 })
		{
			command(window, "Chart_cycle_bar_size");
			assertEquals(bar * size / 3, painter.getBarWidth(), 1);
		}

		// The markers already shown, so the counts below stay relative to them.
		int shown= markers(window);
		command(window, "Chart_horizontal_marker");
		command(window, "Chart_vertical_marker");
		command(window, "Chart_fibonacci");
		// Together the three commands add eight markers.
		assertEquals(shown + 8, markers(window));
		BridgeDataset bars= window.getChartLayout().getChart(0).getChartData().getPriceDataset();
		// The lowest low and highest high across all bars.
		double low= Double.MAX_VALUE;
		double high= -Double.MAX_VALUE;
		for(int i= 0; i < bars.getItemCount(0); i++)
		{
			low= Math.min(low, bars.getLowValue(0, i));
			high= Math.max(high, bars.getHighValue(0, i));
		}
		double zero= level(window, "0.0%").getValue();
		double hundred= level(window, "100.0%").getValue();
		// The 0% level sits at the lowest low and the 100% level at the highest high, within 0.05.
		assertEquals("the shown low, as the last bar's low may move", low, zero, 0.05);
		assertEquals(high, hundred, 0.05);
		// 61.8% lies that far from low to high; with 100 and 200 that is 161.8.
		assertEquals(zero + (hundred - zero) * 0.618, level(window, "61.8%").getValue(), 1e-9);
		// Remove marker takes off one marker, the last added.
		command(window, "Chart_remove_marker");
		assertEquals(shown + 7, markers(window));
		assertNull("the level added last went first", level(window, "100.0%"));
		command(window, "Chart_remove_text");
		// Every label starts with the empty string, so null means no foreground price line has a
		// label left, while the unchanged count shows the lines themselves remain.
		assertNull(level(window, ""));
		assertEquals(shown + 7, markers(window));
		command(window, "Chart_remove_all_markers");
		// Remove all markers returns to the count from before.
		assertEquals(shown, markers(window));
		command(window, "Chart_horizontal_marker");
		command(window, "Chart_clear_annotations");
		// Clear annotations also removes the price line just added.
		assertEquals(shown, markers(window));
	}

	/** The price line whose label starts with the text; null when none. */
	private static ValueMarker level(ChartWindow window, String label)
	{
		// The first foreground price line, in the plot's order, whose label starts with the text.
		for(Object marker : prices(window).getRangeMarkers(org.jfree.ui.Layer.FOREGROUND))
		{
			if(((Marker)marker).getLabel() != null && ((Marker)marker).getLabel().startsWith(label))
				return (ValueMarker)marker;
		}
		return null;
	}

	@Test
	public void fibonacciLevelsMapPricesBothWays() throws Exception
	{
		// From 100 to 200 at 61.8%: 100 + 0.618 * 100 = 161.8.
		FibonacciData level= new FibonacciData(100, 200, 61.8);
		assertEquals(161.8, level.getLevelPrice(), 1e-9);
		// Setting a price works backwards: 150 lies halfway, giving 50%.
		level.setPrice(150);
		assertEquals(50, level.getRatio(), 0);
		assertEquals("50.0% (150)", level.formatRatio("150"));
		FibonacciData falling= new FibonacciData(200, 100, 23.6);
		// A falling pair measures from the first price: 200 - 0.236 * 100 = 176.4.
		assertEquals(176.4, falling.getLevelPrice(), 1e-9);
		// Setting the level's own price gives back the ratio it was built with.
		falling.setPrice(falling.getLevelPrice());
		assertEquals(23.6, falling.getRatio(), 0);
	}
}
