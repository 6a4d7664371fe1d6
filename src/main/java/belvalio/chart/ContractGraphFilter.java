/*
 * Graph filter that, in normal mode, accepts overlay graphs matching the contract given at
 * construction.
 */
package belvalio.chart;

import jclient.ValueHandle;

class ContractGraphFilter implements GraphFilter
{
	final ValueHandle contract;
	final TwsChartSettings chartSettings;

	public boolean accepts(TwsGraphSettings graphSettings)
	{
        boolean flag=TwsChartSettings.skipChecks;
        boolean flag1=graphSettings.matchesContract(contract);
        // Normal mode requires both a contract match and the overlay flag; with skipChecks set,
        // the contract match alone decides.
        if(!flag)
        {
            if(!flag1)
            return false;
            flag1=graphSettings.isOverlay();
        }
        if(flag)
        return flag1;
		if(flag1)
		return true;
		return false;
	}

	ContractGraphFilter(TwsChartSettings twschartsettings, ValueHandle contract)
	{
		chartSettings = twschartsettings;
		this.contract = contract;
	}

	public String getDescription()
	{
		return null;
	}
}
