package com.ib.chart.gui;

/**
 * Refreshes a chart: it queries its data again.
 */
class RedrawTask implements Runnable
{
	private final AbstractChartPanel panel;

	RedrawTask(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void run()
	{
		AbstractChartPanel.forwardRefreshChart(panel);
	}
}
