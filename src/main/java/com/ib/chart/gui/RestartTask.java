package com.ib.chart.gui;

/**
 * Restarts a chart once the session is ready.
 */
class RestartTask implements Runnable
{
	private final AbstractChartPanel panel;

	RestartTask(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void run()
	{
		panel.restart();
	}
}
