/*
 * Graph filter that, in normal mode, accepts overlay graphs that match the held contract, whose
 * settings type differs from the target type, and whose supported types include that target.
 */
package belvalio.chart;

import solleza.settings.SettingsType;

import jclient.ValueHandle;

class SettingsMatchFilter implements GraphFilter
{
	final SettingsType settingType;
	final ValueHandle contract;
	final TwsChartSettings chartSettings;

	public boolean accepts(TwsGraphSettings graphSettings)
	{
        boolean flag=TwsChartSettings.skipChecks;
        TwsGraphSettings current=graphSettings;
        if(!flag)
        {
            if(!current.isOverlay())
            return false;
            current=graphSettings;
        }
        // A graph already of the target type is rejected; the types are compared by reference with
        // ==.
        if(!flag)
        {
            if(current.getSettingsType()==settingType)
            return false;
            current=graphSettings;
        }
        // With skipChecks set, the overlay and current-type checks are skipped, and support for
        // the type alone decides the result.
        boolean flag1=current.getSupportedTypes().supports(settingType);
        if(!flag)
        {
            if(!flag1)
            return false;
            flag1=graphSettings.matchesContract(contract);
        }
        if(flag)
        return flag1;
        if(flag1)
        return true;
        else
        return false;
	}

	SettingsMatchFilter(TwsChartSettings twschartsettings, SettingsType settingsType, ValueHandle contract)
	{
		chartSettings = twschartsettings;
		settingType = settingsType;
		this.contract = contract;
	}

	public String getDescription()
	{
		return null;
	}
}
