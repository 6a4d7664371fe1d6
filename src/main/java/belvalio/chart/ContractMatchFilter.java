/*
 * Item filter that accepts entries whose key Logger.equalContracts reports equal to the held
 * contract.
 */
package belvalio.chart;

import jclient.ValueHandle;

import jutils.Logger;

class ContractMatchFilter implements ItemFilter
{
	private final ValueHandle contract;

	public ContractMatchFilter(ValueHandle contract)
	{
		this.contract = contract;
	}

	public boolean accepts(GraphSettingsEntry e)
	{
		return Logger.equalContracts(contract, e.getKey());
	}
}
