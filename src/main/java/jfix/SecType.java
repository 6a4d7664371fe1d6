package jfix;

/**
 * Security types, by the code the back-end uses.
 */
public enum SecType
{
	NONE(""), STK("STK"), FUT("FUT"), OPT("OPT"), CASH("CASH"), INDEX("IND"), EFP("EFP"), ALTERNATE("ALT");

	private final String m_code;

	SecType(String code)
	{
		m_code= code;
	}

	public String getCode()
	{
		return m_code;
	}

	/** Currency pairs trade as cash. */
	public boolean isForex()
	{
		return this == CASH;
	}

	public static SecType forCode(String code)
	{
		for(SecType type : values())
		{
			if(type.m_code.equals(code))
				return type;
		}
		return NONE;
	}
}
