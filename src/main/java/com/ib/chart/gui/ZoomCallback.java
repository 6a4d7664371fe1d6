/*
 * Repaints the chart panel on every change event from the zoom it listens to; nothing from the
 * event itself is used.
 */
package com.ib.chart.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Repaints a chart after its zoom changed.
 */
class ZoomCallback implements ChangeListener
{
	private final AbstractChartPanel panel;

	ZoomCallback(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void stateChanged(ChangeEvent e)
	{
		panel.repaintChart();
	}
}
