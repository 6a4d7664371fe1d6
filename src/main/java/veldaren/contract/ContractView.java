package veldaren.contract;

import jclient.ValueHandle;

/**
 * Shows a contract.
 */
public interface ContractView
{
	void setContract(ValueHandle contract);
}
