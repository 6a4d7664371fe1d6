/*
 * Prints a chart view and then destroys the painter that drew it.
 */
package com.ib.chart.gui;

import com.ib.chart.charting.ChartPainter;
import com.ib.chart.charting.gui.ChartView;

/**
 * Prints a chart view through the printer dialog.
 */
class PrintTask implements Runnable
{
	private final AbstractChartPanel panel;
	private final ChartView view;
	private final ChartPainter painter;

	PrintTask(AbstractChartPanel panel, ChartView view, ChartPainter painter)
	{
		this.panel = panel;
		this.view = view;
		this.painter = painter;
	}

	public void run()
	{
		// The view takes the content area's size first, so the printed layout matches what the
		// panel shows.
		view.setSize(panel.getContentPanel().getSize());
		view.createChartPrintJob();
		painter.destroy();
	}
}
