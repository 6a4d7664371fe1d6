package com.ib.chart.charting.rendering;

import solleza.data.HighLowDataItem;

import java.awt.Paint;

/**
 * Chooses the paint of one bar.
 */
public interface ItemPaintProvider
{
	Paint getItemPaint(HighLowDataItem dataItem, boolean forLegend);

	Paint getItemPaintOrFallback(HighLowDataItem dataItem, boolean forLegend);
}
