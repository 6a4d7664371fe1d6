package com.ib.chart.gui;

/**
 * Repaints a real-time chart after a news article was opened from it.
 */
class NotifyTask implements Runnable
{
	private final AbstractChartPanel panel;

	NotifyTask(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void run()
	{
		panel.repaintChart();
	}
}
