package com.ib.chart.gui;

import solleza.ChartEventType;

import cybezo.data.StyledLabel;

/**
 * Shows a chart event's message once its delay has passed, if the event is still the one on top.
 */
class EventTask implements Runnable
{
	private final AbstractChartPanel panel;
	private final ChartEventType type;

	EventTask(AbstractChartPanel panel, ChartEventType type)
	{
		this.panel = panel;
		this.type = type;
	}

	public void run()
	{
		if (panel.isDestroyed() || AbstractChartPanel.eventMessagesOf(panel).isEmpty())
			return;
		if (AbstractChartPanel.eventMessagesOf(panel).firstKey() != type || !AbstractChartPanel.eventTimesOf(panel).containsKey(type))
			return;
		panel.displayMessage((StyledLabel) AbstractChartPanel.eventMessagesOf(panel).get(type));
	}
}
