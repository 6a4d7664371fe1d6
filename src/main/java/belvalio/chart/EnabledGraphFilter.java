/*
 * Graph filter that, in normal mode, accepts graphs that are both overlays and enabled.
 */
package belvalio.chart;

class EnabledGraphFilter implements GraphFilter
{
	final TwsChartSettings chartSettings;

	public boolean accepts(TwsGraphSettings graphSettings)
	{
        boolean flag=TwsChartSettings.skipChecks;
        boolean flag1=graphSettings.isOverlay();
        // With skipChecks set, the enabled flag is never read and the overlay flag alone is
        // returned.
        if(!flag)
        {
            if(!flag1)
            return false;
            flag1=graphSettings.isEnabled();
        }
        if(flag)
        return flag1;
		if(flag1)
		return true;
		return false;
	}

	EnabledGraphFilter(TwsChartSettings twschartsettings)
	{
		chartSettings = twschartsettings;
	}

	public String getDescription()
	{
		return null;
	}
}
