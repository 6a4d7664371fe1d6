package com.ib.chart.gui;

import jutils.Callback;

/**
 * Hears that the security definitions a chart asked for have all arrived.
 */
class HistoryCallback implements Callback
{
	private final AbstractChartPanel panel;

	HistoryCallback(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void onResult(Object result)
	{
		panel.onContractResolved();
	}
}
