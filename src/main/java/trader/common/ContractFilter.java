package trader.common;

import jclient.ValueHandle;

import jfix.SecType;

/** A test on contracts. */
public interface ContractFilter
{
	/** Contracts whose trailing amounts can be given in percent: stocks. */
	ContractFilter UNIT_CAPABLE= new ContractFilter()
	{
		public boolean accepts(ValueHandle contract)
		{
			return contract != null && !contract.isCombo() && contract.getSecType() == SecType.STK;
		}
	};

	boolean accepts(ValueHandle contract);
}
