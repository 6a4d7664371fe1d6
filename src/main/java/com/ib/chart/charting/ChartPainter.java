package com.ib.chart.charting;

import com.ib.chart.charting.axis.DateAxis;
import com.ib.chart.charting.axis.PriceAxis;
import com.ib.chart.charting.axis.SessionTimeline;
import com.ib.chart.charting.gui.ChartGuiContext;
import com.ib.chart.charting.gui.InteractionHandler;
import com.ib.chart.charting.plot.SeriesPlot;
import com.ib.chart.charting.rendering.RenderContext;
import com.ib.chart.charting.rendering.BinaryExpr;
import com.ib.chart.charting.rendering.GraphRenderAdapter;
import com.ib.chart.charting.rendering.RendererFactory;
import com.ib.chart.charting.rendering.TooltipLayoutCache;
import com.ib.chart.charting.tooltip.Tooltip;
import com.ib.chart.data.ChartData;
import com.ib.chart.data.DataSet;
import com.ib.chart.execution.ExecutionManager;
import com.ib.chart.gui.ChartContext;
import com.ib.chart.order.OrderManager;
import com.ib.support.indicator.Indicator;

import solleza.ChartEventListener;
import solleza.ChartEventType;
import solleza.data.HighLowDataItem;
import solleza.freechartbridge.BridgeDataset;
import solleza.indicator.IndicatorDescriptor;
import solleza.settings.SettingsRules;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import cybezo.data.WeeklySchedule;
import cybezo.data.ZoomableDomain;
import cybezo.hotkey.HotkeyHandler;
import cybezo.settings.ChartColorMgr;
import cybezo.settings.ChartWindowConfig;

import pelbetec.selection.HotkeySelection;

import ji18n.Language;

import belvalio.chart.FibonacciData;
import belvalio.chart.SavedRange;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import belvalio.chart.TwsIndicatorSettings;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

/**
 * Paints a chart through JFreeChart: the price bars of its data over the volume bars, on a time
 * axis whose range the zoom stack and the scrolling decide. It also keeps the chart's markers.
 */
public class ChartPainter implements HotkeyHandler, ChartView, ChartModel, SeriesManager, RenderContext, ChangeListener,
		DatasetChangeListener, ChartEventListener, BinaryExpr
{
	private static final double[] FIBONACCI_RATIOS = { 0, 23.6, 38.2, 50, 61.8, 100 };
	private static final double MIN_WIDTH = 0.1;
	/** The sessions are laid out this far before the data and after now, for zooms and live bars. */
	private static final long SCHEDULE_MARGIN = 7L * 24 * 60 * 60 * 1000;

	private final ChartGuiContext gui;
	private final ChartData data;
	private final DateAxis dateAxis;
	private final PriceAxis priceAxis;
	private final ChartWindowConfig config;
	private final ChartContext chartContext;
	private final ChartPainterBuilder builder;
	private final boolean live;
	private final ZoomableDomain zoom;
	private final Scroller scroller = new Scroller(this);
	private final NewsLayer newsLayer = new NewsLayer();
	private final Tooltip tooltip = new Tooltip();
	private final TooltipLayoutCache layoutCache = new TooltipLayoutCache(this, this);
	private final ChartRenderingInfo plotInfo = new ChartRenderingInfo();
	private final List<ValueMarker> rangeMarkers = new ArrayList<ValueMarker>();
	private final List<ValueMarker> domainMarkers = new ArrayList<ValueMarker>();
	private final List<ValueMarker> addedMarkers = new ArrayList<ValueMarker>();
	private JFreeChart chart;
	private XYPlot pricePlot;
	private org.jfree.chart.axis.DateAxis domainAxis;
	private VolumeDataset volumeData;
	private TextTitle legendTitle;
	private final XYSeriesCollection indicatorData = new XYSeriesCollection();
	private ValueMarker priceLine;
	private InteractionHandler interactionHandler;
	private com.ib.chart.charting.gui.ChartView display;
	private String legend = "";
	private double widthFactor = 0.8;
	private double horizontalSpace = 0.02;
	private boolean crosshair;
	private boolean queryDone = true;
	private boolean updating;
	private boolean saving;
	private boolean headerVisible = true;
	private String title;
	private final List<XYPointerAnnotation> arrows = new ArrayList<XYPointerAnnotation>();
	private final MarkerHistory history = new MarkerHistory(this);

	public ChartPainter(ChartGuiContext gui, ChartData data, DateAxis dateAxis, PriceAxis priceAxis, OrderManager orders,
			ExecutionManager executions, ChartWindowConfig config, ChartContext chartContext, boolean printing,
			ChartPainterBuilder builder, boolean live)
	{
		this.gui = gui;
		this.data = data;
		this.dateAxis = dateAxis;
		this.priceAxis = priceAxis;
		this.config = config;
		this.chartContext = chartContext;
		this.builder = builder;
		this.live = live && !printing;
		this.zoom = new ZoomableDomain(data.getPriceDataset());
		this.zoom.setPlot(this);
		if (this.live)
		{
			dateAxis.getRange().addListener(this);
			data.getPriceDataset().addChangeListener(this);
		}
	}

	public static String formatLabel(double value)
	{
		return Double.isNaN(value) ? "" : new DecimalFormat("0.######").format(value);
	}

	/**
	 * Builds the chart afresh: the primary graph's bars, or a line of closes, with or without volume (a
	 * spread has none), and a line of closes of each graph compared to it on its own price axis; intraday
	 * bars lie on the sessions of the trading schedule.
	 */
	public void rebuild()
	{
		if (volumeData != null)
			volumeData.detach();
		BridgeDataset prices = data.getPriceDataset();
		ChartColorMgr scheme = config.getColorScheme();
		ColorResolver colors = builder.getColorResolver();

		domainAxis = new org.jfree.chart.axis.DateAxis();
		domainAxis.setTimeZone(gui.getChartDateFormat().getTimeZone());
		domainAxis.setLowerMargin(0.01);
		domainAxis.setUpperMargin(horizontalSpace);
		applyTimeline();
		NumberAxis rangeAxis = new NumberAxis();
		rangeAxis.setAutoRangeIncludesZero(false);

		XYItemRenderer renderer;
		if (getGraphSettings().isBarChart() && getGraphSettings().isComposite())
			renderer = RendererFactory.createSpreadRenderer(this, scheme, colors);
		else if (getGraphSettings().isBarChart())
			renderer = RendererFactory.createHighLowRenderer(this, scheme, colors, true);
		else
			renderer = RendererFactory.createDualSeriesRenderer(layoutCache, scheme, colors, data);
		pricePlot = new XYPlot(prices, null, rangeAxis, renderer);
		pricePlot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);
		priceLine = null;
		fillIndicators();
		pricePlot.setDataset(1, indicatorData);
		pricePlot.setRenderer(1, new XYLineAndShapeRenderer(true, false));
		NumberAxis overlayAxis = new NumberAxis();
		overlayAxis.setAutoRangeIncludesZero(false);
		overlayAxis.setVisible(data.getOverlayDataset().getSeriesCount() > 0);
		pricePlot.setRangeAxis(1, overlayAxis);
		pricePlot.setDataset(2, data.getOverlayDataset());
		pricePlot.mapDatasetToRangeAxis(2, 1);
		pricePlot.setRenderer(2, new XYLineAndShapeRenderer(true, false));

		CombinedDomainXYPlot combined = new CombinedDomainXYPlot(domainAxis);
		combined.setGap(4);
		combined.add(pricePlot, 3);
		volumeData = null;
		if (data.isVolumeShown() && !getGraphSettings().isComposite())
		{
			volumeData = new VolumeDataset(prices, 1000L * data.getBarSizeSeconds());
			XYBarRenderer volumeRenderer = new XYBarRenderer(1 - widthFactor);
			volumeRenderer.setSeriesPaint(0, colors.resolve(scheme.getMidColor()));
			NumberAxis volumeAxis = new NumberAxis();
			volumeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			XYPlot volumePlot = new XYPlot(volumeData, null, volumeAxis, volumeRenderer);
			volumePlot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);
			combined.add(volumePlot, 1);
		}

		chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, combined, false);
		legendTitle = new TextTitle(legend);
		chart.addSubtitle(legendTitle);
		chart.setTitle(headerVisible ? title : null);
		for (XYPointerAnnotation arrow : arrows)
			pricePlot.addAnnotation(arrow);
		for (ValueMarker marker : rangeMarkers)
			pricePlot.addRangeMarker(marker);
		for (ValueMarker marker : domainMarkers)
			pricePlot.addDomainMarker(marker);
		pricePlot.setDomainCrosshairVisible(crosshair);
		pricePlot.setRangeCrosshairVisible(crosshair);
		refreshDecorations();
		applyRange();
	}

	/** Applies the colour scheme to the chart. */
	public void refreshDecorations()
	{
		if (chart == null)
			return;
		Color background = builder.getColorResolver().resolve(config.getColorScheme().getBackground());
		chart.setBackgroundPaint(background);
		pricePlot.setBackgroundPaint(background);
		pricePlot.setDomainGridlinePaint(Color.LIGHT_GRAY);
		pricePlot.setRangeGridlinePaint(Color.LIGHT_GRAY);
		TwsChartSettings settings = data.getSettings();
		pricePlot.setDomainGridlinesVisible(settings.isShowGrid());
		pricePlot.setRangeGridlinesVisible(settings.isShowGrid());
		pricePlot.getRangeAxis().setVisible(settings.isShowAxis());
		chart.removeSubtitle(legendTitle);
		if (settings.isShowLegend())
			chart.addSubtitle(legendTitle);
		updatePriceLine();
	}

	/** With price lines shown, a line marks the last bar's close. */
	private void updatePriceLine()
	{
		if (priceLine != null)
			pricePlot.removeRangeMarker(priceLine);
		priceLine = null;
		BridgeDataset prices = data.getPriceDataset();
		if (!data.getSettings().isShowPriceLines() || prices.getSeriesCount() == 0 || prices.getItemCount(0) == 0)
			return;
		priceLine = new ValueMarker(prices.getCloseValue(0, prices.getItemCount(0) - 1));
		priceLine.setPaint(Color.GRAY);
		pricePlot.addRangeMarker(priceLine);
	}

	/**
	 * Computes the chart's indicators from the primary graph's bars, from their closes or the
	 * midpoints of their highs and lows, as each indicator's source says.
	 */
	private void fillIndicators()
	{
		indicatorData.removeAllSeries();
		BridgeDataset prices = data.getPriceDataset();
		int count = prices.getSeriesCount() == 0 ? 0 : prices.getItemCount(0);
		List<TwsIndicatorSettings> indicators = new ArrayList<TwsIndicatorSettings>();
		collectIndicators(data.getSettings().getIndicatorSettings(), indicators);
		for (TwsIndicatorSettings settings : indicators)
		{
			if (settings.getContract() != null && !settings.getContract().equals(getGraphSettings().getKeyName()))
				continue;
			double[] values = new double[count];
			for (int i = 0; i < count; i++)
				values[i] = settings.getSource() == SettingsRules.SECONDARY ? (prices.getHighValue(0, i) + prices.getLowValue(0, i)) / 2
						: prices.getCloseValue(0, i);
			IndicatorDescriptor descriptor = (IndicatorDescriptor) settings.getIndicator();
			Indicator indicator = descriptor.createIndicator(values, settings.getParameters());
			String name = descriptor.describe(settings.getParameters());
			XYSeries series = new XYSeries(indicatorData.getSeriesCount() + " " + name, false, true);
			series.setDescription(name);
			for (int i = 0; indicator.isReady() && i < count; i++)
			{
				if (!Double.isNaN(indicator.getValue(i)))
					series.add(prices.getXValue(0, i), indicator.getValue(i), false);
			}
			indicatorData.addSeries(series);
		}
	}

	private static void collectIndicators(TwsIndicatorSettings settings, List<TwsIndicatorSettings> indicators)
	{
		if (settings.getIndicator() != null)
			indicators.add(settings);
		Object[] children = settings.getChildren();
		for (int i = 0; i < children.length; i++)
			collectIndicators((TwsIndicatorSettings) children[i], indicators);
	}

	/**
	 * Shows the top of the zoom stack; without zoom, the range the time axis was set to with the space
	 * after it, or else all bars.
	 */
	private void applyRange()
	{
		if (domainAxis == null)
			return;
		Range range = null;
		if (zoom.canZoomOut())
			range = zoom.getDomainBounds(true);
		else if (dateAxis.getRange().isSet())
			range = new Range(dateAxis.getRange().getLower(),
					dateAxis.getRange().getUpper() + (dateAxis.getRange().getUpper() - dateAxis.getRange().getLower()) * horizontalSpace);
		if (range == null || range.getLength() <= 0)
			domainAxis.setAutoRange(true);
		else
			domainAxis.setRange(range);
		if (priceAxis.getRange().isSet())
			pricePlot.getRangeAxis().setRange(priceAxis.getRange().getLower(), priceAxis.getRange().getUpper());
		else
			pricePlot.getRangeAxis().setAutoRange(true);
	}

	/** The events of a zoom's query show in the chart's status line. */
	public void onEventStart(ChartEventType type)
	{
		chartContext.addEvent(type);
	}

	public void onEventFinish(ChartEventType type)
	{
		chartContext.removeEvent(type);
	}

	public void onHmdsQuery()
	{
		chartContext.addEvent(ChartEventType.HMDS_QUERY);
	}

	public void stateChanged(ChangeEvent event)
	{
		applyRange();
	}

	/**
	 * An intraday chart's time axis shows the sessions of its schedule, from its first bars on: before them the
	 * timeline would start in 1970, and the axis would tick through all of it.
	 */
	private void applyTimeline()
	{
		WeeklySchedule schedule = data.getSettings().getSchedule();
		if (schedule != null && data.getSettings().isIntraday() && data.getStartTime() > 0 && !(domainAxis.getTimeline() instanceof SessionTimeline))
			domainAxis.setTimeline(new SessionTimeline(schedule, data.getStartTime() - SCHEDULE_MARGIN, System.currentTimeMillis() + SCHEDULE_MARGIN));
	}

	/** New bars let the zoom reach up to the end of the last one. */
	public void datasetChanged(DatasetChangeEvent event)
	{
		if (domainAxis != null)
			applyTimeline();
		long last = data.getLastTime();
		if (last > 0)
			zoom.setExpansion(last + 1000L * data.getBarSizeSeconds());
		if (pricePlot != null)
		{
			fillIndicators();
			updatePriceLine();
		}
	}

	public JFreeChart getChart()
	{
		return chart;
	}

	public ChartRenderingInfo getPlotInfo()
	{
		return plotInfo;
	}

	/**
	 * The box of the price plot's legend, of the given size, in a corner of the plot clear of the
	 * markers drawn there; null when it does not fit.
	 */
	public Rectangle2D layoutLegend(Dimension size, Rectangle2D plotArea)
	{
		BridgeDataset prices = data.getPriceDataset();
		if (prices.getSeriesCount() == 0)
			return null;
		return layoutCache.layoutLegendBox(size, plotArea, GraphRenderAdapter.LegendLocation.TOP_LEFT, String.valueOf(prices.getSeriesKey(0)), false);
	}

	/** A drawing of the chart starts without markers and legend boxes. */
	public void clearLayout()
	{
		layoutCache.clearAll();
	}

	/** The text of the price plot's legend: the primary series and its last close; null without bars. */
	public String getValueLegend()
	{
		HighLowDataItem bar = lastBar();
		return bar == null ? null : data.getPriceDataset().getSeriesKey(0) + " " + formatLabel(bar.getClose());
	}

	public Tooltip getTooltip()
	{
		return tooltip;
	}

	public NewsLayer getNewsLayer()
	{
		return newsLayer;
	}

	public Scroller getScroller()
	{
		return scroller;
	}

	public ChartData getData()
	{
		return data;
	}

	public DateFormat getDateFormat()
	{
		return gui.getDateFormat();
	}

	public void setInteractionHandler(InteractionHandler interactionHandler)
	{
		this.interactionHandler = interactionHandler;
	}

	public void setDisplay(com.ib.chart.charting.gui.ChartView display)
	{
		this.display = display;
	}

	public com.ib.chart.charting.gui.ChartView getDisplay()
	{
		return display;
	}

	public void setLegend(String legend)
	{
		this.legend = legend;
		if (legendTitle != null)
			legendTitle.setText(legend);
	}

	/** The start of the shown range; Long.MAX_VALUE while nothing is plotted. */
	public double getStartValue()
	{
		return domainAxis == null || data.getLastTime() == 0 ? Long.MAX_VALUE : domainAxis.getLowerBound();
	}

	public double getEndValue()
	{
		return domainAxis == null || data.getLastTime() == 0 ? Long.MAX_VALUE : domainAxis.getUpperBound();
	}

	private long barMillis()
	{
		return 1000L * data.getBarSizeSeconds();
	}

	public double getBarWidth()
	{
		return barMillis() * widthFactor;
	}

	void setWidthFactor(double factor)
	{
		widthFactor = Math.max(MIN_WIDTH, Math.min(1.0, factor));
		disposeImage();
	}

	// zoom and scrolling

	/** Zooms in on the middle half of the bars shown. */
	public void zoomIn()
	{
		if (domainAxis == null)
			return;
		BridgeDataset prices = data.getPriceDataset();
		List<Long> shown = new ArrayList<Long>();
		for (int i = 0; prices.getSeriesCount() > 0 && i < prices.getItemCount(0); i++)
		{
			if (prices.getXValue(0, i) >= domainAxis.getLowerBound() && prices.getXValue(0, i) < domainAxis.getUpperBound())
				shown.add((long) prices.getXValue(0, i));
		}
		int half = Math.max(1, shown.size() / 2);
		if (!shown.isEmpty())
			zoomTo(shown.get((shown.size() - half) / 2), shown.get((shown.size() - half) / 2 + half - 1) + barMillis());
	}

	/**
	 * Pushes a range on the zoom stack, as a drag over the chart does; bars missing before the loaded
	 * ones are asked for.
	 */
	public void zoomTo(long start, long end)
	{
		data.requestZoomIn(Math.min(start, end), Math.max(start, end), this);
		zoom.zoomIn(start, end);
		if (start != end)
			data.getSettings().getSavedRanges().pushRange(new SavedRange(Math.min(start, end), Math.max(start, end)));
		applyRange();
	}

	/** Goes back to the range shown before the last zoom. */
	public void zoomOut()
	{
		if (!zoom.canZoomOut())
			return;
		zoom.zoomOut();
		if (!data.getSettings().getSavedRanges().isEmpty())
			data.getSettings().getSavedRanges().popRange();
		applyRange();
	}

	/** Drops the zoom, so the whole data is shown. */
	public void resetView()
	{
		zoom.resetZoom();
		data.getSettings().getSavedRanges().clearRanges();
		applyRange();
	}

	public boolean isZoomed()
	{
		return zoom.isZoomed();
	}

	/**
	 * Moves a zoomed range by a number of bars; it stops at the first and the last bar.
	 */
	public void scroll(int bars)
	{
		if (!zoom.canZoomOut() || domainAxis == null)
			return;
		double lower = domainAxis.getLowerBound();
		double upper = domainAxis.getUpperBound();
		double shift = Math.max(zoom.getBaseMin() - lower, Math.min(zoom.getBaseMax() - upper, (double) bars * barMillis()));
		zoom.zoomToRange(new Range(lower + shift, upper + shift));
		applyRange();
	}

	/** Moves a zoomed range to the latest bars. */
	public void moveData()
	{
		if (!zoom.canZoomOut() || domainAxis == null)
			return;
		double width = domainAxis.getUpperBound() - domainAxis.getLowerBound();
		double end = zoom.getBaseMax();
		zoom.zoomToRange(new Range(end - width, end));
		applyRange();
	}

	/** Shows the period that ends at the chart's go-to date; a date past the last bar of a view at the end follows the live bars. */
	public void goTo(boolean atEnd)
	{
		TwsChartSettings settings = data.getSettings();
		if (settings.getGoToDate() == null)
			return;
		long end = settings.getGoToDate().getTimeInMillis();
		zoom.resetZoom();
		settings.getSavedRanges().clearRanges();
		data.setRange(end - settings.getVisiblePeriod().getDurationMillis(), end);
		if (atEnd && end >= data.getLastTime())
			data.goLive();
	}

	/** Shows the latest bars with the whole period again. */
	public void goToNow(boolean atEnd)
	{
		resetView();
		data.resetTimestamps();
		if (dateAxis.getRange().isSet())
			data.goLive();
	}

	/** A time range selected on the chart, by dragging or by hotkey, opens its details. */
	public void selectRange(long from, long to, HotkeySelection how)
	{
		chartContext.onSelection(Math.min(from, to), Math.max(from, to), how);
	}

	public int getScrollOffset()
	{
		long last = data.getLastTime();
		if (domainAxis == null || last == 0)
			return 0;
		return (int) Math.max(0, (last - domainAxis.getUpperBound()) / barMillis());
	}

	public boolean handleKey(KeyEvent event)
	{
		switch (event.getKeyCode())
		{
		case KeyEvent.VK_ADD:
		case KeyEvent.VK_PLUS:
		case KeyEvent.VK_EQUALS:
			zoomIn();
			return true;
		case KeyEvent.VK_SUBTRACT:
		case KeyEvent.VK_MINUS:
			zoomOut();
			return true;
		case KeyEvent.VK_HOME:
			resetView();
			return true;
		case KeyEvent.VK_LEFT:
			scroll(-1);
			return true;
		case KeyEvent.VK_RIGHT:
			scroll(1);
			return true;
		default:
			return false;
		}
	}

	// bars and space

	public void inflateBars(boolean inflate)
	{
		setWidthFactor(inflate ? widthFactor * 1.25 : widthFactor / 1.25);
	}

	public void addHorizontalSpace()
	{
		horizontalSpace = Math.min(0.5, horizontalSpace + 0.05);
		if (domainAxis != null)
			domainAxis.setUpperMargin(horizontalSpace);
		applyRange();
	}

	public void removeHorizontalSpace()
	{
		horizontalSpace = Math.max(0.0, horizontalSpace - 0.05);
		if (domainAxis != null)
			domainAxis.setUpperMargin(horizontalSpace);
		applyRange();
	}

	// markers and annotations

	private HighLowDataItem lastBar()
	{
		BridgeDataset prices = data.getPriceDataset();
		if (prices.getSeriesCount() == 0 || prices.getItemCount(0) == 0)
			return null;
		return prices.getSeriesAt(0).getItem(prices.getItemCount(0) - 1);
	}

	private ValueMarker newMarker(double value, String label)
	{
		ValueMarker marker = new ValueMarker(value, Color.BLUE, new BasicStroke(1f));
		marker.setLabel(label);
		marker.setLabelAnchor(RectangleAnchor.TOP_LEFT);
		marker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
		return marker;
	}

	/** Marks the last price with a horizontal line. */
	public void addHorizontalMarker()
	{
		HighLowDataItem bar = lastBar();
		if (bar == null || pricePlot == null)
			return;
		ValueMarker marker = newMarker(bar.getClose(), formatLabel(bar.getClose()));
		rangeMarkers.add(marker);
		addedMarkers.add(marker);
		pricePlot.addRangeMarker(marker);
	}

	/** Marks the last bar's time with a vertical line. */
	public void addVerticalMarker()
	{
		HighLowDataItem bar = lastBar();
		if (bar == null || pricePlot == null)
			return;
		ValueMarker marker = newMarker(bar.getStartTime(), gui.getDateFormat().format(new java.util.Date(bar.getStartTime())));
		domainMarkers.add(marker);
		addedMarkers.add(marker);
		pricePlot.addDomainMarker(marker);
	}

	/** Draws the Fibonacci levels between the lowest and the highest shown price. */
	public void addFibonacciLine()
	{
		if (pricePlot == null || data.getLastTime() == 0)
			return;
		Range prices = shownPrices();
		for (double ratio : FIBONACCI_RATIOS)
		{
			FibonacciData level = new FibonacciData(prices.getLowerBound(), prices.getUpperBound(), ratio);
			ValueMarker marker = newMarker(level.getLevelPrice(), level.formatRatio(formatLabel(level.getLevelPrice())));
			rangeMarkers.add(marker);
			addedMarkers.add(marker);
			pricePlot.addRangeMarker(marker);
		}
	}

	/** The lowest low and the highest high of the bars in the shown time range. */
	private Range shownPrices()
	{
		BridgeDataset prices = data.getPriceDataset();
		double low = Double.POSITIVE_INFINITY;
		double high = Double.NEGATIVE_INFINITY;
		for (int i = 0; prices.getSeriesCount() > 0 && i < prices.getItemCount(0); i++)
		{
			HighLowDataItem bar = prices.getSeriesAt(0).getItem(i);
			if (bar.getStartTime() < domainAxis.getLowerBound() || bar.getStartTime() > domainAxis.getUpperBound())
				continue;
			low = Math.min(low, bar.getLow());
			high = Math.max(high, bar.getHigh());
		}
		return low <= high ? new Range(low, high) : pricePlot.getRangeAxis().getRange();
	}

	/** Points an arrow at the last bar's close. */
	public void addArrow()
	{
		HighLowDataItem bar = lastBar();
		if (bar == null || pricePlot == null)
			return;
		XYPointerAnnotation arrow = new XYPointerAnnotation(formatLabel(bar.getClose()), bar.getStartTime(), bar.getClose(), Math.PI * 3 / 4);
		arrows.add(arrow);
		pricePlot.addAnnotation(arrow);
	}

	/** Takes back and brings back the markers added. */
	public MarkerHistory getHistory()
	{
		return history;
	}

	/** The marker added last; null when there is none. */
	ValueMarker lastMarker()
	{
		return addedMarkers.isEmpty() ? null : addedMarkers.get(addedMarkers.size() - 1);
	}

	boolean isPriceMarker(ValueMarker marker)
	{
		return rangeMarkers.contains(marker);
	}

	/** Adds a marker again, at a price or at a time. */
	void restoreMarker(ValueMarker marker, boolean price)
	{
		(price ? rangeMarkers : domainMarkers).add(marker);
		addedMarkers.add(marker);
		if (pricePlot == null)
			return;
		if (price)
			pricePlot.addRangeMarker(marker);
		else
			pricePlot.addDomainMarker(marker);
	}

	/** The chart's header shows its title; hidden, it does not. */
	public void setHeaderVisible(boolean visible)
	{
		headerVisible = visible;
		if (chart != null)
			chart.setTitle(visible ? title : null);
	}

	public void setTitle(String title)
	{
		this.title = title;
		if (chart != null)
			chart.setTitle(headerVisible ? title : null);
	}

	/** Removes the marker added last. */
	public void removeMarker()
	{
		if (addedMarkers.isEmpty())
			return;
		removeMarker(addedMarkers.remove(addedMarkers.size() - 1));
	}

	private void removeMarker(ValueMarker marker)
	{
		if (rangeMarkers.remove(marker) && pricePlot != null)
			pricePlot.removeRangeMarker(marker);
		if (domainMarkers.remove(marker) && pricePlot != null)
			pricePlot.removeDomainMarker(marker);
	}

	public void removeAllMarkers()
	{
		while (!addedMarkers.isEmpty())
			removeMarker();
	}

	/** Removes the labels of the markers; the lines stay. */
	public void removeAllText()
	{
		for (Marker marker : addedMarkers)
			marker.setLabel(null);
	}

	public void clearAllAnnotations()
	{
		removeAllMarkers();
		if (pricePlot != null)
			pricePlot.clearAnnotations();
		arrows.clear();
	}

	/** Lets the user type a new value for the marker added last. */
	public void editSelected()
	{
		if (addedMarkers.isEmpty())
			return;
		ValueMarker marker = addedMarkers.get(addedMarkers.size() - 1);
		if (!rangeMarkers.contains(marker))
			return;
		String text = JOptionPane.showInputDialog(chartContext.getWindow(), null, formatLabel(marker.getValue()));
		if (text == null)
			return;
		try
		{
			double value = Double.parseDouble(text.trim());
			marker.setValue(value);
			marker.setLabel(formatLabel(value));
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(chartContext.getWindow(), Language.format("Parser_Invalid_format", text));
		}
	}

	public void toggleCrosshair()
	{
		setCrosshair(!crosshair);
	}

	public void removeCrosshair()
	{
		setCrosshair(false);
	}

	private void setCrosshair(boolean shown)
	{
		crosshair = shown;
		if (pricePlot != null)
		{
			pricePlot.setDomainCrosshairVisible(shown);
			pricePlot.setRangeCrosshairVisible(shown);
		}
	}

	public boolean isCrosshairShown()
	{
		return crosshair;
	}

	/** While the chart is saved to a file, the crosshair is left out of the picture. */
	public void setSaving(boolean saving)
	{
		this.saving = saving;
		if (pricePlot != null)
		{
			pricePlot.setDomainCrosshairVisible(crosshair && !saving);
			pricePlot.setRangeCrosshairVisible(crosshair && !saving);
		}
	}

	/** Lists the chart's bars, latest first. */
	public void showTimeAndSales()
	{
		BridgeDataset prices = data.getPriceDataset();
		int count = prices.getSeriesCount() == 0 ? 0 : prices.getItemCount(0);
		Object[][] rows = new Object[count][];
		for (int i = 0; i < count; i++)
		{
			HighLowDataItem bar = prices.getSeriesAt(0).getItem(count - 1 - i);
			rows[i] = new Object[] { gui.getDateFormat().format(new java.util.Date(bar.getStartTime())), formatLabel(bar.getOpen()),
					formatLabel(bar.getHigh()), formatLabel(bar.getLow()), formatLabel(bar.getClose()), Long.valueOf(bar.getVolume()) };
		}
		JTable table = new JTable(rows, new Object[] { "Time", "Open", "High", "Low", "Close", "Volume" });
		JOptionPane.showMessageDialog(chartContext.getWindow(), new JScrollPane(table), data.getSettings().getTitle(),
				JOptionPane.PLAIN_MESSAGE);
	}

	// data and updates

	public void startUpdates()
	{
		data.startQuery();
	}

	public void cancelRequests()
	{
		data.cancelQueries();
	}

	public void onBeginningOfQuery()
	{
		tooltip.clearTips();
	}

	public void setQueryDone(boolean queryDone)
	{
		this.queryDone = queryDone;
	}

	public void setUpdating(boolean updating)
	{
		this.updating = updating;
	}

	public boolean isDrawable()
	{
		return isReady();
	}

	public boolean isReady()
	{
		return chart != null && queryDone && !updating;
	}

	/** Makes the chart paint itself afresh. */
	public void disposeImage()
	{
		if (chart != null)
			chart.fireChartChanged();
	}

	public void destroy()
	{
		if (volumeData != null)
			volumeData.detach();
		data.getPriceDataset().removeChangeListener(this);
		dateAxis.getRange().removeListener(this);
		newsLayer.dispose();
		tooltip.clearTips();
	}

	// the views of the chart

	public TwsChartSettings getSettings()
	{
		return data.getSettings();
	}

	public TwsGraphSettings getGraphSettings()
	{
		return data.getSettings().getPrimaryGraphSettings();
	}

	public boolean hasLegend()
	{
		return legend.length() > 0;
	}

	public DataSet getDataModel()
	{
		return data;
	}

	public ChartView getGraphView()
	{
		return this;
	}

	public InteractionHandler getMouseHandler()
	{
		return interactionHandler;
	}

	public SeriesManager getSeriesManager()
	{
		return this;
	}

	public boolean isReadOnly()
	{
		return !builder.isInteractive();
	}

	public int getSeriesCount()
	{
		return data.getPriceDataset().getSeriesCount();
	}

	public SeriesPlot getSeries(String seriesId)
	{
		return data.getSeriesMap().containsKey(seriesId) ? new SeriesPlot(this) : null;
	}
}
