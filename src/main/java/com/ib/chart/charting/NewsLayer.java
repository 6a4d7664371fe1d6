package com.ib.chart.charting;

import java.util.LinkedHashSet;
import java.util.Set;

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

	/** Lets go of the articles when the chart's news subscription ends. */
	public void dispose()
	{
		clear();
	}
}
