package com.ib.chart.charting.plot;

import com.ib.chart.charting.ChartPainter;

/**
 * One plotted series of a chart, with the side its legend goes on.
 */
public class SeriesPlot
{
	public static final int LEGEND_LEFT = 0;

	private final ChartPainter chart;

	public SeriesPlot(ChartPainter chart)
	{
		this.chart = chart;
	}

	public ChartPainter getChart()
	{
		return chart;
	}

	public int getLegendSide()
	{
		return LEGEND_LEFT;
	}
}
