package belvalio.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jfix.SecType;

import jutils.Logger;

import talnozo.MarketRule;

/**
 * A composite graph: its legs, and the price rule chosen from theirs.
 */
public abstract class AbstractCompositeChartData implements CompositeChartContractData
{
	private ListOfChartContractData contracts;

	public ListOfChartContractData getContracts()
	{
		return contracts;
	}

	public void setContracts(ListOfChartContractData contracts)
	{
		this.contracts = contracts;
	}

	public ListOfChartContractData getLegs()
	{
		ListOfChartContractData legs = getContracts();
		return legs == null ? new ListOfChartContractData() : legs;
	}

	public abstract String getSpreadName();

	public boolean containsSecType(SecType type)
	{
		for (Iterator it = getLegs().iterator(); it.hasNext();)
		{
			ChartContractData leg = (ChartContractData) it.next();
			if (leg.hasContract() && leg.getContract().getSecType() == type)
				return true;
		}
		return false;
	}

	protected abstract MarketRule selectMinTickRule(List marketRules);

	/**
	 * The price rule of the composite, chosen from the rules of its legs.
	 */
	public MarketRule getMinTickRule()
	{
		List rules = new ArrayList();
		for (Iterator it = getLegs().iterator(); it.hasNext();)
			rules.add(((ChartContractData) it.next()).getMarketRule());
		return selectMinTickRule(rules);
	}

	/**
	 * Valid once there are legs and each has its contract.
	 */
	public boolean isValid()
	{
		ListOfChartContractData legs = getContracts();
		if (legs == null || legs.isEmpty())
			return false;
		for (Iterator it = legs.iterator(); it.hasNext();)
		{
			if (!((ChartContractData) it.next()).hasContract())
				return false;
		}
		return true;
	}

	public boolean isSpread()
	{
		return Logger.isNotEmpty(getSpreadName());
	}

	/**
	 * The spread's name; with its legs, followed by their contracts, and with the legs' exchanges
	 * when asked.
	 */
	public String getDescription(boolean withLegs, boolean withExchanges)
	{
		String name = getSpreadName();
		if (!withLegs)
			return name;
		StringBuilder legs = new StringBuilder();
		for (Iterator it = getLegs().iterator(); it.hasNext();)
		{
			ChartContractData leg = (ChartContractData) it.next();
			legs.append(legs.length() == 0 ? "" : ", ").append(leg);
			if (withExchanges)
				legs.append('@').append(leg.getExchange());
		}
		return name + " (" + legs + ")";
	}

	/**
	 * Releases the legs' contracts.
	 */
	public void clear()
	{
		for (Iterator it = getLegs().iterator(); it.hasNext();)
			((ChartContractData) it.next()).release();
	}
}
