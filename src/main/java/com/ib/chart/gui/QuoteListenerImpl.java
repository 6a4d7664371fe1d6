package com.ib.chart.gui;

import feature.lh.FeatureUpdate;

import jclient.QuoteListener;
import jclient.ValueHandle;

/**
 * Puts the news ticks of the chart's contract on its primary series.
 */
class QuoteListenerImpl implements QuoteListener
{
	private final AbstractChartPanel panel;

	QuoteListenerImpl(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void onTick(ValueHandle handle, int tickType, String value)
	{
		AbstractChartPanel.forwardDataUpdate(panel, new FeatureUpdate(System.currentTimeMillis(), value));
	}
}
