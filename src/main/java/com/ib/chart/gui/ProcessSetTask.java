/*
 * Adds a set of news ids to the panel painter's news layer, then repaints so that the new marks
 * appear.
 */
package com.ib.chart.gui;

import java.util.Set;

/**
 * Puts news articles on a chart.
 */
class ProcessSetTask implements Runnable
{
	private final AbstractChartPanel panel;
	private final Set newsIds;

	ProcessSetTask(AbstractChartPanel panel, Set newsIds)
	{
		this.panel = panel;
		this.newsIds = newsIds;
	}

	public void run()
	{
		AbstractChartPanel.painterOf(panel).getNewsLayer().add(newsIds);
		panel.repaintChart();
	}
}
