/*
 * Comparator over GraphKey objects that looks each key up in a shared settings table and compares
 * the TwsGraphSettings it finds. The comparison runs through three chained tiers: the secondary
 * flag, then the main-graph flag, then the overlay, derived, order and sort-key details. Each tier
 * decides as soon as the two graphs differ on its flag, and otherwise hands over to the next tier.
 * With skipChecks set, compareSettings returns s1's secondary flag as 1 or 0, and the later tiers
 * are not reached.
 */
package belvalio.chart;

import java.util.Comparator;
import java.util.Hashtable;

// Orders graphs: secondary ones last, main ones first, then overlays by their order.
public class GraphKeyComparator implements Comparator
{
	/**
	 * Maps GraphKey to TwsGraphSettings. The table is held by reference, so later changes by its
	 * owner affect comparisons.
	 */
	private Hashtable settingsMap;

	public int compare(Object keyA, Object keyB)
	{
		return compareKeys((GraphKey) keyA, (GraphKey) keyB);
	}

	public int compareKeys(GraphKey k1, GraphKey k2)
	{
		// Each key must be in settingsMap: a missing key gives null settings, and the first flag
		// read then throws NullPointerException.
		TwsGraphSettings s1 = (TwsGraphSettings) settingsMap.get(k1);
		TwsGraphSettings s2 = (TwsGraphSettings) settingsMap.get(k2);
		return compareSettings(s1, s2);
	}

	private int compareSettings(TwsGraphSettings s1, TwsGraphSettings s2)
	{
        boolean flag=TwsChartSettings.skipChecks;
        int flag1=s1.isSecondary()?1:0;
        int result;
        // Equal secondary flags pass to compareSettingsFlag; otherwise a secondary s1 gives 1 and
        // a secondary s2 gives -1.
        if(!flag)
        {
            if(flag1==(s2.isSecondary()?1:0))
            {
                result=compareSettingsFlag(s1,s2);
                if(!flag)
                return result;
            }
            flag1=s1.isSecondary()?1:0;
        }
        if(!flag)
        flag1=flag1!=0?1:-1;
        result=flag1;
        return result;
	}

	private int compareSettingsFlag(TwsGraphSettings s1, TwsGraphSettings s2)
	{
        boolean flag=TwsChartSettings.skipChecks;
        int flag1=s1.isMainGraph()?1:0;
        int result;
        if(!flag)
        {
            // Equal main flags pass to compareSettingsDetails; otherwise a main s1 gives -1 and a
            // main s2 gives 1.
            if(flag1==(s2.isMainGraph()?1:0))
            {
                result=compareSettingsDetails(s1,s2);
                if(!flag)
                return result;
            }
            flag1=s1.isMainGraph()?1:0;
        }
        if(!flag)
        flag1=flag1!=0?-1:1;
        result=flag1;
        return result;
	}

	private int compareSettingsDetails(TwsGraphSettings s1, TwsGraphSettings s2)
	{
        boolean flag=TwsChartSettings.skipChecks;
        int flag1=s1.isOverlay()?1:0;
        int result;
        if(!flag)
        {
            // If exactly one graph is an overlay, it sorts after the other, so an overlay s1
            // against a plain s2 gives 1.
            if(flag1!=(s2.isOverlay()?1:0))
            {
                int flag2=s1.isOverlay()?1:0;
                if(!flag)
                flag2=flag2!=0?1:-1;
                result=flag2;
                if(!flag)
                return result;
            }
            flag1=s1.isOverlay()?1:0;
        }
        if(!flag)
        {
            // For two overlays, a derived s1 against a plain s2 gives 1, so derived overlays
            // follow the others.
            if(flag1!=0)
            {
                flag1=s1.isDerived()?1:0;
                if(!flag)
                {
                    if(flag1!=(s2.isDerived()?1:0))
                    {
                        int flag3=s1.isDerived()?1:0;
                        if(!flag)
                        flag3=flag3!=0?1:-1;
                        result=flag3;
                        if(!flag)
                        return result;
                    }
                    flag1=s1.isOverlay()?1:0;
                }
            } else
            flag1=s1.isOverlay()?1:0;
        }
        if(!flag)
        {
            // flag1 again holds s1's overlay flag. Two overlays with equal derived flags compare
            // getOrder numerically, so orders 3 and 5 give -1. Two non-overlays take the else
            // branch and compare their getSortKey values with compareWith.
            if(flag1!=0)
            {
                flag1=s2.isOverlay()?1:0;
                if(!flag)
                {
                    if(flag1!=0)
                    {
                        int flag4=s1.getOrder();
                        if(!flag)
                        flag4=flag4>s2.getOrder()?1:(flag4<s2.getOrder()?-1:0);
                        result=flag4;
                        if(!flag)
                        return result;
                    }
                    flag1=s1.getSortKey().compareWith(s2.getSortKey());
                }
            } else
            flag1=s1.getSortKey().compareWith(s2.getSortKey());
        }
        result=flag1;
        return result;
	}

	public GraphKeyComparator(Hashtable settingsMap)
	{
		this.settingsMap = settingsMap;
	}
}
