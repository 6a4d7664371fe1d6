/*
 * Item filter that, in normal mode, accepts entries that are not active; skipChecks inverts this.
 */
package belvalio.chart;

class EnabledItemFilter implements ItemFilter
{

	public boolean accepts(GraphSettingsEntry e)
	{
        boolean flag=e.isActive();
        if(!TwsChartSettings.skipChecks)
        flag=!flag;
        return flag;
		
	}
}
