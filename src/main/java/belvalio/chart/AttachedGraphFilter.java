/*
 * Accepts attached graphs; the result depends on the shared TwsChartSettings.skipChecks flag.
 */
package belvalio.chart;

class AttachedGraphFilter implements GraphFilter
{

	public AttachedGraphFilter()
	{
	}

	public boolean accepts(TwsGraphSettings graphSettings)
	{
        boolean flag=graphSettings.isDetached();
        // When skipChecks is false, detached graphs are rejected; when it is true, only detached
        // graphs pass.
        if(!TwsChartSettings.skipChecks)
        flag=!flag;
        return flag;
		
	}

	public String getDescription()
	{
		return "";
	}
}
