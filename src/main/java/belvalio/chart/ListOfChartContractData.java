package belvalio.chart;

import java.util.ArrayList;

/**
 * The legs of a composite graph, in the order of its formula.
 */
public class ListOfChartContractData extends ArrayList
{
	/** Gives each leg its own data object, so that changing them leaves the legs this list was copied from alone. */
	public void detach()
	{
		for (int i = 0; i < size(); i++)
		{
			ChartContractData leg = new ChartContractData();
			leg.setContract(((ChartContractData) get(i)).getContract());
			set(i, leg);
		}
	}
}
