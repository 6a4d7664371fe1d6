package com.ib.chart.gui;

/**
 * Refreshes a chart once its permissions changed.
 */
class PermissionsTask implements Runnable
{
	private final AbstractChartPanel panel;

	PermissionsTask(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void run()
	{
		AbstractChartPanel.forwardRetry(panel);
	}
}
