package com.ib.chart.charting.gui;

import java.text.DateFormat;

/**
 * What a chart's painter needs of the panel it paints for.
 */
public interface ChartGuiContext
{
	DateFormat getDateFormat();

	DateFormat getChartDateFormat();

	void repaintChart();

	void updateLegend();
}
