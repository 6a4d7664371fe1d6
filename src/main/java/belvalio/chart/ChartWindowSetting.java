package belvalio.chart;

import cybezo.settings.ChartWindowConfig;

/**
 * The window settings of a chart host: its window configuration, applied to the chart settings it shows.
 */
public class ChartWindowSetting
{
	private final ChartWindowConfig config;

	public ChartWindowSetting(ChartWindowConfig config)
	{
		this.config = config;
	}

	public ChartWindowConfig getChartWindowConfig()
	{
		return config;
	}

	/** The host shows these chart settings from now on: the window configuration applies to them. */
	public void setSettings(TwsChartSettings settings)
	{
		config.apply(settings);
	}
}
