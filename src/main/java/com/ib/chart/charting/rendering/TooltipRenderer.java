/*
 * Draws each series as straight segments between consecutive points and registers an 8-pixel
 * circle around every drawn point with the TooltipManager, as "series key: value". On scaled,
 * time-based data the circle is also handed to the attached entry as a marker. initialise clears
 * the old tips and sets the entry's range key before a drawing, so each drawing's drawItem calls
 * build a fresh set.
 */
package com.ib.chart.charting.rendering;

import com.ib.chart.charting.tooltip.TooltipManager;
import com.ib.chart.data.DataSet;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import cybezo.settings.ChartColor;
import cybezo.settings.ChartColorMgr;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/**
 * Draws series as lines and gives each point a tooltip; on scaled data each point also gets a
 * marker on the plot.
 */
public class TooltipRenderer extends ChartRenderer
{
	private static final int TIP_RADIUS = 4;

	/**
	 * Filters drawn items by its visible time and receives the range key and markers.
	 */
	private final AttachedEntry plot;
	private final TooltipManager tooltip;
	private final boolean scaled;
	private final DataSet dataSet;

	public TooltipRenderer(AttachedEntry plot, TooltipManager tooltip, boolean scaled, DataSet dataSet, ChartColorMgr theme)
	{
		// drawItem reads neither a bar width nor a paint set, so both are passed as null.
		super(null, null, ChartColor::getColor);
		this.plot = plot;
		this.tooltip = tooltip;
		this.scaled = scaled;
		this.dataSet = dataSet;
	}

	@Override
	protected Paint paintOf(XYDataset dataset, int series, int item)
	{
		// Paints come from the renderer's per-series item paint.
		return getItemPaint(series, item);
	}

	/** Each drawing collects its tooltips afresh, and its markers over the series' items. */
	@Override
	public XYItemRendererState initialise(Graphics2D g2, Rectangle2D dataArea, XYPlot xyPlot, XYDataset dataset, PlotRenderingInfo info)
	{
		tooltip.clearTips();
		// With no series, or an empty first series, the range key is left as it was. For 50 items
		// the range is {0, 49}.
		if (dataset != null && dataset.getSeriesCount() > 0 && dataset.getItemCount(0) > 0)
			plot.setRangeKey(String.valueOf(dataset.getSeriesKey(0)), new int[] { 0, dataset.getItemCount(0) - 1 });
		return super.initialise(g2, dataArea, xyPlot, dataset, info);
	}

	public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot xyPlot,
			ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass)
	{
		double time = dataset.getXValue(series, item);
		// Items outside the entry's visible time draw no segment, tip or marker.
		if (!plot.isVisibleAt((long) time))
			return;
		RectangleEdge domainEdge = xyPlot.getDomainAxisEdge();
		RectangleEdge rangeEdge = xyPlot.getRangeAxisEdge();
		double x = domainAxis.valueToJava2D(time, dataArea, domainEdge);
		double y = rangeAxis.valueToJava2D(dataset.getYValue(series, item), dataArea, rangeEdge);
		g2.setPaint(paintOf(dataset, series, item));
		g2.setStroke(getItemStroke(series, item));
		// Each segment runs back to the previous item, so the first item draws none. The previous
		// item's visibility is not checked.
		if (item > 0)
		{
			double x0 = domainAxis.valueToJava2D(dataset.getXValue(series, item - 1), dataArea, domainEdge);
			double y0 = rangeAxis.valueToJava2D(dataset.getYValue(series, item - 1), dataArea, rangeEdge);
			g2.draw(new Line2D.Double(x0, y0, x, y));
		}
		// A point at (100,50) gets a tip area bounded by (96,46) and (104,54).
		Ellipse2D.Double area = new Ellipse2D.Double(x - TIP_RADIUS, y - TIP_RADIUS, 2 * TIP_RADIUS, 2 * TIP_RADIUS);
		tooltip.addTip(area, dataset.getSeriesKey(series) + ": " + dataset.getYValue(series, item));
		// Markers are added only for scaled, time-based data.
		if (scaled && dataSet.isTimeBased())
			plot.addMarker(area, x, y, item);
	}
}
