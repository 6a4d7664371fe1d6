package com.ib.chart.gui;

/**
 * Runs when the pause after a refresh is over: the chart's buttons may offer the refresh again.
 */
class RefreshTimerAction implements Runnable
{
	private final AbstractChartPanel panel;

	RefreshTimerAction(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void run()
	{
		panel.updateButtons();
	}
}
