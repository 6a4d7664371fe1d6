package com.ib.chart.charting.rendering;

/**
 * Where a graph's legend box is placed on its plot.
 */
public interface GraphRenderAdapter
{
	enum LegendLocation
	{
		TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
	}
}
