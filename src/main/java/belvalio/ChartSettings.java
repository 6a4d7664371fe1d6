package belvalio;

import belvalio.chart.ChartWindowSetting;

import cybezo.settings.ChartWindowConfig;

/**
 * The charts' own settings: the window settings the charts inside the order tickets share.
 */
public class ChartSettings
{
	private final ChartWindowSetting m_windowSettings;

	public ChartSettings(Settings settings)
	{
		m_windowSettings= new ChartWindowSetting(new ChartWindowConfig(settings));
	}

	public ChartWindowSetting getWindowSettings()
	{
		return m_windowSettings;
	}
}
