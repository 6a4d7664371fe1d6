package belvalio.chart;

import jclient.ValueHandle;

import talnozo.MarketRule;

/**
 * One leg of a composite graph: the contract once it is known.
 */
public class ChartContractData
{
	private ValueHandle contract;

	public ValueHandle getContract()
	{
		return contract;
	}

	public void setContract(ValueHandle contract)
	{
		this.contract = contract;
	}

	public boolean hasContract()
	{
		return contract != null;
	}

	/** The leg's contract is known to the back-end. */
	public boolean isResolved()
	{
		return contract != null && contract.isResolved();
	}

	public int getConid()
	{
		return contract == null ? 0 : contract.getConid();
	}

	public String getExchange()
	{
		return contract == null ? "" : contract.getExchange();
	}

	public MarketRule getMarketRule()
	{
		return contract == null ? null : contract.getMarketRule();
	}

	public void release()
	{
		contract = null;
	}

	public String toString()
	{
		return contract == null ? "?" : contract.getSymbol();
	}
}
