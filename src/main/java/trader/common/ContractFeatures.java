package trader.common;

import jclient.ValueHandle;

import jfix.SecType;

/**
 * Order features that only some contracts take.
 */
public enum ContractFeatures
{
	/** Trailing amounts in ticks of the price grid: stocks and options. */
	RELATIVE_TRAIL(SecType.STK, SecType.OPT);

	private final SecType[] m_types;

	ContractFeatures(SecType... types)
	{
		m_types= types;
	}

	public boolean isSupported(ValueHandle contract)
	{
		for(SecType type : m_types)
		{
			if(contract.getSecType() == type)
				return true;
		}
		return false;
	}
}
