package com.ib.chart.charting;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

/**
 * The view of a chart's graphs: its settings and the state of its zoom.
 */
public interface ChartView
{
	TwsChartSettings getSettings();

	TwsGraphSettings getGraphSettings();

	boolean isReady();

	boolean isZoomed();

	int getScrollOffset();

	boolean hasLegend();
}
