package jclient.selectmenu;

import java.util.EnumSet;
import java.util.Set;

import jfix.SecType;

/**
 * Which contracts a contract menu offers.
 */
public enum ContractMenuFlavour
{
	COMBO(EnumSet.of(SecType.STK, SecType.FUT, SecType.OPT, SecType.CASH, SecType.INDEX)),
	/** The contracts an order can trade. */
	ORDER_ENTRY(EnumSet.of(SecType.STK, SecType.FUT, SecType.OPT, SecType.CASH, SecType.BOND));

	private final Set<SecType> m_secTypes;

	ContractMenuFlavour(Set<SecType> secTypes)
	{
		m_secTypes= secTypes;
	}

	public boolean offers(SecType secType)
	{
		return m_secTypes.contains(secType);
	}
}
