package com.ib.chart.gui;

import java.awt.Window;
import java.util.List;

import solleza.ChartEventType;
import solleza.misc.ContractFilter;

/**
 * A chart as its data and data source see it: its graphs, its contract filter, the progress of its
 * queries and the events shown in its status line.
 */
public interface ChartContext
{
	ContractFilter getContractFilter();

	List getGraphKeys();

	void onBeginningOfQuery();

	void onEndAllQuery();

	void fireQueryFinished();

	void scheduleRefresh(boolean immediate);

	void showStatusMessage(String message);

	void addEvent(ChartEventType type);

	void removeEvent(ChartEventType type);

	Window getWindow();
}
