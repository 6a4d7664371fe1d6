package com.ib.chart.gui;

/**
 * Runs after the connection is back: the chart queries its data again.
 */
class ConnectionFailedTask implements Runnable
{
	private final AbstractChartPanel panel;

	ConnectionFailedTask(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void run()
	{
		if (!panel.isDestroyed())
			panel.restart();
	}
}
