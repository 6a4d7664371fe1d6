package com.ib.chart.charting;

/**
 * What a painter draws with: its colours, and whether the mouse acts on the chart.
 */
public interface ChartPainterBuilder
{
	ColorResolver getColorResolver();

	boolean isInteractive();
}
