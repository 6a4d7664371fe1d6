package com.ib.chart.gui;

import com.ib.chart.data.ChartData;

/**
 * Brings a chart up to date after its data changed: the legend, the window's status and the
 * picture; a schedule from an earlier day means a new trading day has begun.
 */
class RefreshTask implements Runnable
{
	private final AbstractChartPanel panel;

	RefreshTask(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void run()
	{
		if (panel.isDestroyed())
			return;
		ChartData data = AbstractChartPanel.dataOf(panel);
		if (panel.isCreated() && data.isScheduleKnown() && data.getSchedule().isStale())
		{
			data.setSchedule(data.getSchedule().getSchedule());
			AbstractChartPanel.forwardNewTradingDay(panel, data.getLastTime());
			return;
		}
		panel.updateLegend();
		AbstractChartPanel.hostOf(panel).updateStatus();
		panel.repaintChart();
	}
}
