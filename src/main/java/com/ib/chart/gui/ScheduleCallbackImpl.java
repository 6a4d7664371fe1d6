package com.ib.chart.gui;

import cybezo.data.ScheduleCallback;
import cybezo.data.WeeklySchedule;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

/**
 * Completes a chart's creation once its trading schedule is there: the bar size is fitted to the
 * period's sessions, then the chart is created.
 */
class ScheduleCallbackImpl implements ScheduleCallback
{
	private final AbstractChartPanel panel;
	private final TwsChartSettings settings;
	private final TwsGraphSettings graph;

	ScheduleCallbackImpl(AbstractChartPanel panel, TwsChartSettings settings, TwsGraphSettings graph)
	{
		this.panel = panel;
		this.settings = settings;
		this.graph = graph;
	}

	public void onScheduleUpdated()
	{
	}

	public void onResult(Object result)
	{
		if (panel.isDestroyed())
			return;
		WeeklySchedule schedule = (WeeklySchedule) result;
		AbstractChartPanel.dataOf(panel).setSchedule(schedule);
		if (schedule != null)
			AbstractChartPanel.forwardBarSize(panel, settings, graph, schedule);
		AbstractChartPanel.forwardOnCreated(panel);
	}
}
