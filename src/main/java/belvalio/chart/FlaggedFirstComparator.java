/*
 * Orders settings entries by their template flag alone, so entries with equal flags compare as 0
 * and keep their relative order under a stable sort.
 */
package belvalio.chart;

import java.util.Comparator;

// Template entries sort before all other entries.
class FlaggedFirstComparator implements Comparator
{

	public int compare(Object o1, Object o2)
	{
        boolean flag=TwsChartSettings.skipChecks;
        GraphSettingsEntry e1=(GraphSettingsEntry)o1;
        GraphSettingsEntry e2=(GraphSettingsEntry)o2;
		int iState2 = 0;
        int iState = e1.isTemplate()?1:0;
        // With skipChecks set, the method returns 1 for a template e1 and 0 otherwise, without
        // reading e2.
        if (!flag) {
            if (iState != (e2.isTemplate()?1:0)) {
                int iState3 = e1.isTemplate()?1:0;
                if (!flag)
                iState3 = iState3!=0 ? -1 : 1;
                iState2 = iState3;
            }
            iState = iState2;
        }
        return iState;
	}
	
}
