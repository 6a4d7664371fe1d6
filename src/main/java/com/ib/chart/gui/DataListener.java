package com.ib.chart.gui;

/**
 * Hears when a chart starts and finishes loading its data.
 */
public interface DataListener
{
	void onQueryStarted();

	void onQueryFinished();
}
