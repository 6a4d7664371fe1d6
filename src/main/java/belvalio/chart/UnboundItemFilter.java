/*
 * Item filter that, in normal mode, accepts inactive entries that have no key; skipChecks drops
 * the active check.
 */
package belvalio.chart;

class UnboundItemFilter implements ItemFilter
{

	public boolean accepts(GraphSettingsEntry s)
	{
        GraphSettingsEntry entry=s;
        if(!TwsChartSettings.skipChecks)
        {
            if(entry.isActive())
            return false;
            entry=s;
        }
        if(entry.getKey()==null)
        return true;
        return false;
	}
}
