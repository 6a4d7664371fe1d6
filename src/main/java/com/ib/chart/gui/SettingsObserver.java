package com.ib.chart.gui;

import java.util.Observable;
import java.util.Observer;

/**
 * Applies a changed graph setting to the chart.
 */
class SettingsObserver implements Observer
{
	private final AbstractChartPanel panel;

	SettingsObserver(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void update(Observable observable, Object key)
	{
		panel.onParameterChanged();
	}
}
