package jclient.record;

import jclient.ValueHandle;

/**
 * Hears that what the back-end tells of a contract changed.
 */
public interface ContractListener
{
	void onContractChanged(ValueHandle contract);
}
