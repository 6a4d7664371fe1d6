package com.ib.chart.gui;

import java.awt.Window;
import java.util.List;

import solleza.ChartEventType;
import solleza.misc.ContractFilter;

import pelbetec.selection.HotkeySelection;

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

	/** The chart takes no live bars. */
	boolean isFrozen();

	/** Draws the chart afresh after its settings changed. */
	void refresh();

	/** Subcharts can be added beside the chart. */
	boolean canEditLayout();

	void onSelection(long fromDate, long toDate, HotkeySelection hotkey);
}
