/*
 * Comparator over GraphKey objects that looks each key up in a shared settings table, puts main
 * graphs first, and orders the rest by the text of their keys.
 */
package belvalio.chart;

import java.util.Comparator;
import java.util.Hashtable;

public class GraphKeyOrderComparator
implements Comparator
{
	private Hashtable settingsMap;

	public int compare(Object keyA, Object keyB)
	{
		return compareKeys((GraphKey) keyA, (GraphKey) keyB);
	}

	public int compareKeys(GraphKey k1, GraphKey k2)
	{
        boolean flag=TwsChartSettings.skipChecks;
        TwsGraphSettings s1 = (TwsGraphSettings)settingsMap.get(k1);
		TwsGraphSettings s2 = (TwsGraphSettings)settingsMap.get(k2);
        int flag1=s1.isMainGraph()?1:0;
        // A main s1 gives -1; failing that, a main s2 gives 1. Only when neither graph is main are
        // the keys' toString values compared with String.compareTo. With skipChecks set, s1's main
        // flag is returned as 1 or 0.
        if(!flag)
        {
            if(flag1!=0)
            return -1;
            flag1=s2.isMainGraph()?1:0;
        }
        if(!flag)
        {
            if(flag1!=0)
            return 1;
            flag1=k1.toString().compareTo(k2.toString());
        }
        return flag1;
	}

	public GraphKeyOrderComparator(Hashtable settingsMap)
	{
		this.settingsMap = settingsMap;
	}
}
