package com.ib.chart.charting;

import com.ib.chart.charting.plot.SeriesPlot;

/**
 * The plotted series of a chart, by series id.
 */
public interface SeriesManager
{
	int getSeriesCount();

	SeriesPlot getSeries(String seriesId);
}
