package jfix;

/**
 * Security types, by the code the back-end uses.
 */
public enum SecType
{
	NONE(""), STK("STK"), FUT("FUT"), OPT("OPT"), CASH("CASH"), INDEX("IND"), EFP("EFP"), ALTERNATE("ALT"), BOND("BOND"),
	/** Contracts the user may not see, those the program cannot show, and the back-end's own. */
	RESTRICTED("RESTRICTED"), UNSUPPORTED("UNSUPPORTED"), INTERNAL("INTERNAL");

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

	public boolean isOption()
	{
		return this == OPT;
	}

	/** Indexes and currency pairs trade without a volume. */
	public boolean hasVolume()
	{
		return this != INDEX && this != CASH;
	}

	/** Futures, options and EFPs trade in lots of contracts, each a multiple of the underlying. */
	public boolean usesLots()
	{
		return this == FUT || this == OPT || this == EFP;
	}

	/** Indices are quoted but routed to no exchange. */
	public static final SecType WITHOUT_EXCHANGE= INDEX;

	/** Scale orders are taken for stocks, futures and options. */
	public boolean supportsScale()
	{
		return this == STK || this == FUT || this == OPT;
	}

	/** Algo strategies run for stocks, futures and currency pairs. */
	public boolean supportsAlgo()
	{
		return this == STK || this == FUT || this == CASH;
	}

	/** The type of no code stands for every type: permissions and contracts of any type match it. */
	public boolean isWildcard()
	{
		return this == NONE;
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
