/*
 * On a click, asks the chart view which news mark lies under the pointer and opens that article's
 * text under the chart's title; a click that hits no mark returns without doing anything.
 */
package com.ib.chart.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import feature.lh.FeatureUpdate;

/**
 * Opens the news article whose mark on the chart is clicked.
 */
class NewsMouseListener extends MouseAdapter
{
	private final AbstractChartPanel panel;

	NewsMouseListener(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		String newsId = panel.getChartView().newsAt(e.getX(), e.getY());
		if (newsId == null)
			return;
		FeatureUpdate article = panel.getChartPainter().getNewsLayer().getArticles().get(newsId);
		panel.openNews(article.getText(), panel.getChartSettings().getTitle());
	}
}
