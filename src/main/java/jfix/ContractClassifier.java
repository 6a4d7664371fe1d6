package jfix;

import jclient.ValueHandle;

/** Sorts contracts into kinds by their security type, with the label shown for each kind. */
public enum ContractClassifier
{
	STOCK("Stock"), FUTURE("Future"), OPTION("Option"), FOREX("Forex"), INDEX("Index"), OTHER("");

	private final String m_label;

	ContractClassifier(String label)
	{
		m_label= label;
	}

	public String getLabel()
	{
		return m_label;
	}

	public static ContractClassifier of(ValueHandle handle)
	{
		switch(handle.getSecType())
		{
		case STK:
			return STOCK;
		case FUT:
			return FUTURE;
		case OPT:
			return OPTION;
		case CASH:
			return FOREX;
		case INDEX:
			return INDEX;
		default:
			return OTHER;
		}
	}

	/** News is published for stocks and indices. */
	public static boolean hasNews(ValueHandle handle)
	{
		ContractClassifier kind= of(handle);
		return kind == STOCK || kind == INDEX;
	}
}
