/*
 * Draws each OHLC item as a bar. A vertical line runs from low to high at the bar's centre, with a
 * tick to the left at the open and a tick to the right at the close, all in the item's paint from
 * ChartRenderer. The item's x is where the bar starts, and its width in domain units comes from
 * the render context, so the ticks reach the bar's edges. The close at the centre is reported to
 * the crosshair state.
 */
package com.ib.chart.charting.rendering;

import com.ib.chart.charting.ColorResolver;

import java.awt.BasicStroke;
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
 * Draws price bars: a line from low to high with the open ticked on the left and the close on the
 * right, coloured up or down.
 */
public class HighLowRenderer extends ChartRenderer
{
	public HighLowRenderer(RenderContext context, PaintSet paints, ColorResolver colors)
	{
		super(context, paints, colors);
	}

	public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot,
			ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass)
	{
		// The dataset must be an OHLCDataset, because any other fails this cast.
		OHLCDataset bars = (OHLCDataset) dataset;
		RectangleEdge domainEdge = plot.getDomainAxisEdge();
		RectangleEdge rangeEdge = plot.getRangeAxisEdge();
		double start = bars.getXValue(series, item);
		double width = context.getBarWidth();
		// With a start of 0 and a width of 60000, the centre lies at 30000 in data units before it
		// is converted to pixels.
		double x = domainAxis.valueToJava2D(start + width / 2, dataArea, domainEdge);
		double left = domainAxis.valueToJava2D(start, dataArea, domainEdge);
		double right = domainAxis.valueToJava2D(start + width, dataArea, domainEdge);
		double high = rangeAxis.valueToJava2D(bars.getHighValue(series, item), dataArea, rangeEdge);
		double low = rangeAxis.valueToJava2D(bars.getLowValue(series, item), dataArea, rangeEdge);
		double open = rangeAxis.valueToJava2D(bars.getOpenValue(series, item), dataArea, rangeEdge);
		double close = rangeAxis.valueToJava2D(bars.getCloseValue(series, item), dataArea, rangeEdge);

		g2.setPaint(paintOf(dataset, series, item));
		// The line is a fifth of the bar's pixel width and never under 1, so a 20-pixel bar draws
		// 4-pixel lines.
		g2.setStroke(new BasicStroke(Math.max(1f, (float) (right - left) / 5)));
		g2.draw(new Line2D.Double(x, low, x, high));
		g2.draw(new Line2D.Double(left, open, x, open));
		g2.draw(new Line2D.Double(x, close, right, close));

		// The crosshair takes the bar's start and its close as data values and the centre and
		// close pixels as screen positions.
		updateCrosshairValues(crosshairState, start, bars.getCloseValue(series, item), plot.getDomainAxisIndex(domainAxis),
				plot.getRangeAxisIndex(rangeAxis), x, close, plot.getOrientation());
	}
}
