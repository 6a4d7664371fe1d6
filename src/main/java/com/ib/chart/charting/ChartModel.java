package com.ib.chart.charting;

import com.ib.chart.charting.gui.InteractionHandler;
import com.ib.chart.data.DataSet;

/**
 * A painted chart as its renderers see it: its data, its view, its mouse handling and its series.
 */
public interface ChartModel
{
	DataSet getDataModel();

	ChartView getGraphView();

	InteractionHandler getMouseHandler();

	SeriesManager getSeriesManager();

	boolean isReadOnly();
}
