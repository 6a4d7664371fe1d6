/*
 * Graph filter that accepts graphs whose settings type is SettingsTypes.STATUS, compared by
 * reference.
 */
package belvalio.chart;

import solleza.settings.SettingsTypes;

class StatusFilter
implements GraphFilter
{

	public StatusFilter()
	{
	}

	public boolean accepts(TwsGraphSettings gs)
	{
		return gs.getSettingsType() == SettingsTypes.STATUS;
	}

	public String getDescription()
	{
		return "";
	}
}
