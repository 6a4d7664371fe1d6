package com.ib.chart.gui;

import feature.selector.FeatureListener;

/**
 * Tells a chart panel that the switched-on features changed.
 */
class FeatureListenerImpl implements FeatureListener
{
	private final AbstractChartPanel panel;

	FeatureListenerImpl(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void onFeaturesChanged()
	{
		AbstractChartPanel.forwardFeaturesChanged(panel);
	}
}
