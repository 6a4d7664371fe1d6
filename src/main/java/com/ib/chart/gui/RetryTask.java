/*
 * Runs the panel's retry step through the static forwarder; the task keeps no state of its own.
 */
package com.ib.chart.gui;

/**
 * Tries a chart's refresh again.
 */
class RetryTask implements Runnable
{
	private final AbstractChartPanel panel;

	RetryTask(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void run()
	{
		AbstractChartPanel.forwardRetry(panel);
	}
}
