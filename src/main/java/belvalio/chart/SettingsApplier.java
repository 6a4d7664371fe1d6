/*
 * Graph action that writes the settings type given at construction onto every graph passed to
 * apply.
 */
package belvalio.chart;

import solleza.settings.SettingsType;

class SettingsApplier implements GraphSettingsAction
{
	final SettingsType settingType;
	final TwsChartSettings chartSettings;

	public void apply(TwsGraphSettings graphSettings)
	{
		graphSettings.setSettingsType(settingType);
	}

	SettingsApplier(TwsChartSettings twschartsettings, SettingsType settingsType)
	{
		chartSettings = twschartsettings;
		settingType = settingsType;
	}
}
