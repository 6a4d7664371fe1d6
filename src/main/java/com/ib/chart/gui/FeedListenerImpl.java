package com.ib.chart.gui;

import java.util.Set;

import feature.rss.FeedListener;

/**
 * Passes the news about the chart's contract to the panel.
 */
class FeedListenerImpl implements FeedListener
{
	private final AbstractChartPanel panel;

	FeedListenerImpl(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void onNews(Set newsIds)
	{
		panel.onNews(newsIds);
	}
}
