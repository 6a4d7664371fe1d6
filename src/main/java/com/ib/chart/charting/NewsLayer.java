package com.ib.chart.charting;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import feature.lh.FeatureUpdate;

import jclient.ClientContext;

/**
 * The news articles shown on a chart, by id, in the order they came.
 */
public class NewsLayer
{
	private final Set newsIds = new LinkedHashSet();

	public synchronized void add(Set ids)
	{
		newsIds.addAll(ids);
	}

	public synchronized int size()
	{
		return newsIds.size();
	}

	public synchronized void clear()
	{
		newsIds.clear();
	}

	/** The articles by id, with their times and texts as the news ticks brought them. */
	public synchronized Map<String, FeatureUpdate> getArticles()
	{
		Map<String, FeatureUpdate> articles = new LinkedHashMap<String, FeatureUpdate>();
		for (Object id : newsIds)
		{
			FeatureUpdate article = ClientContext.getInstance().getNewsServices().getAggregator().getArticle((String) id);
			if (article != null)
				articles.put((String) id, article);
		}
		return articles;
	}

	/** Lets go of the articles when the chart's news subscription ends. */
	public void dispose()
	{
		clear();
	}
}
