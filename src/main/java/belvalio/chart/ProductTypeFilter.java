/*
 * Item filter that, in normal mode, accepts active entries whose key has the COMBO security type.
 */
package belvalio.chart;

import jfix.SecurityTypes;

class ProductTypeFilter implements ItemFilter
{
	public boolean accepts(GraphSettingsEntry s)
	{
        boolean flag=TwsChartSettings.skipChecks;
        GraphSettingsEntry entry=s;
        if(!flag)
        {
            if(!entry.isActive())
            return false;
            entry=s;
        }
        // Entries without a key are rejected before the key is read; with skipChecks set, the
        // active check is skipped.
        if(entry.getKey()==null)
        return false;
        boolean flag1=SecurityTypes.COMBO.equals(s.getKey().getSecurityType());
        if(flag)
        return flag1;
        if(flag1)
        return true;
        else
        return false;
	}
}
