package com.ib.chart;

import belvalio.chart.TwsChartSettings;

/**
 * The settings of a chart, as its order and execution layers read them.
 */
public class ChartSettingsModel
{
	private final TwsChartSettings settings;

	public ChartSettingsModel(TwsChartSettings settings)
	{
		this.settings = settings;
	}

	public TwsChartSettings getSettings()
	{
		return settings;
	}
}
