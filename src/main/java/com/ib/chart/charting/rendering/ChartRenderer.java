package com.ib.chart.charting.rendering;

import com.ib.chart.charting.ColorResolver;

import solleza.data.HighLowDataItem;
import solleza.freechartbridge.BridgeDataset;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * Base of the chart's renderers: the paints of its items and the chart it draws for.
 */
public abstract class ChartRenderer extends AbstractXYItemRenderer
{
	public static final Paint highlightPaint = new Color(255, 200, 0);

	protected final RenderContext context;
	protected final PaintSet paints;
	protected final ItemPaintProvider itemPaints;

	protected ChartRenderer(RenderContext context, PaintSet paints, ColorResolver colors)
	{
		this.context = context;
		this.paints = paints;
		this.itemPaints = new ItemPaintResolver(paints, colors);
	}

	/**
	 * The bar of an item of a bar dataset, null for other datasets.
	 */
	protected static HighLowDataItem barOf(XYDataset dataset, int series, int item)
	{
		return dataset instanceof BridgeDataset ? ((BridgeDataset) dataset).getSeriesAt(series).getItem(item) : null;
	}

	/**
	 * The paint of an item: its own, by its open and close, or else the series paint.
	 */
	protected Paint paintOf(XYDataset dataset, int series, int item)
	{
		HighLowDataItem bar = barOf(dataset, series, item);
		Paint paint = bar == null ? null : itemPaints.getItemPaintOrFallback(bar, false);
		return paint != null ? paint : getItemPaint(series, item);
	}
}
