package com.ib.chart.gui;

/**
 * Prepares a chart's print away from the event thread.
 */
class PrintThread extends Thread
{
	private final AbstractChartPanel panel;

	PrintThread(AbstractChartPanel panel, String name)
	{
		super(name);
		this.panel = panel;
	}

	@Override
	public void run()
	{
		AbstractChartPanel.forwardPrint(panel);
	}
}
