package jattrib.attribs.hedging;

/**
 * The kinds of hedge a child order makes for its parent, with the code the order lines show.
 */
public enum HedgingTypeEnum
{
	NONE(""), DELTA("D"), BETA("B"), FX("F"), PAIR("P");

	private final String m_code;

	HedgingTypeEnum(String code)
	{
		m_code= code;
	}

	public String getCode()
	{
		return m_code;
	}

	/** An order without a hedge kind of its own shows the default code. */
	public static boolean usesDefaultCode(HedgingTypeEnum type)
	{
		return type == null || type == NONE;
	}
}
