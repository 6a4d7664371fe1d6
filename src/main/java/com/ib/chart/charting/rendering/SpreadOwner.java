/*
 * Draws each OHLC item as a filled band, one bar width wide in time and spanning the item's low to
 * high price, with a horizontal line through the band's middle. Pixel positions come from the
 * plot's axes and edges, and the bar width comes from the RenderContext. The fill and line paints
 * come from the PaintSet held by ChartRenderer.
 */
package com.ib.chart.charting.rendering;

import com.ib.chart.charting.ColorResolver;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.OHLCDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/**
 * Draws spread bars: the band from low to high filled with the spread's up or down paint, with its
 * middle marked.
 */
public class SpreadOwner extends ChartRenderer
{
	public SpreadOwner(RenderContext context, PaintSet paints, ColorResolver colors)
	{
		super(context, paints, colors);
	}

	public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot,
			ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass)
	{
		// The dataset must be an OHLCDataset; any other kind fails this cast.
		OHLCDataset bars = (OHLCDataset) dataset;
		RectangleEdge domainEdge = plot.getDomainAxisEdge();
		RectangleEdge rangeEdge = plot.getRangeAxisEdge();
		double start = bars.getXValue(series, item);
		double left = domainAxis.valueToJava2D(start, dataArea, domainEdge);
		// The right edge is the item's start plus one bar width in axis units, converted to pixels
		// like the left edge.
		double right = domainAxis.valueToJava2D(start + context.getBarWidth(), dataArea, domainEdge);
		double high = rangeAxis.valueToJava2D(bars.getHighValue(series, item), dataArea, rangeEdge);
		double low = rangeAxis.valueToJava2D(bars.getLowValue(series, item), dataArea, rangeEdge);
		// The middle is taken in pixels. For example, high at y=40 and low at y=100 give 70.
		double mid = (high + low) / 2;
		// A close equal to the open counts as up.
		boolean up = bars.getCloseValue(series, item) >= bars.getOpenValue(series, item);

		g2.setPaint(up ? paints.getSpreadUpPaint() : paints.getSpreadDownPaint());
		// Min and abs keep the rectangle's width and height positive even when an inverted axis
		// maps high below low or right left of left.
		g2.fill(new Rectangle2D.Double(Math.min(left, right), Math.min(high, low), Math.abs(right - left), Math.abs(low - high)));
		g2.setPaint(paints.getMidPaint());
		g2.draw(new Line2D.Double(left, mid, right, mid));
	}
}
