package com.ib.chart.charting.rendering;

/**
 * What the renderers ask of the chart they draw: the width of a bar along the time axis.
 */
public interface RenderContext
{
	double getBarWidth();
}
