package com.ib.chart.gui;

import solleza.QueryListener;

/**
 * A chart query that took too long: the chart tries a refresh.
 */
class QueryListenerImpl implements QueryListener
{
	private final AbstractChartPanel panel;

	QueryListenerImpl(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void onQueryTimeout()
	{
		AbstractChartPanel.forwardRetry(panel);
	}
}
