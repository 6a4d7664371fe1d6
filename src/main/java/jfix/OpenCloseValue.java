package jfix;

/**
 * Whether an order opens or closes a position (FIX tag 77: O or C); NONE leaves it to the back-end.
 */
public enum OpenCloseValue
{
	NONE(""), OPEN("O"), CLOSE("C");

	private final String m_code;

	OpenCloseValue(String code)
	{
		m_code= code;
	}

	public String getCode()
	{
		return m_code;
	}

	/** O or C, in either case; anything else is NONE. */
	public static OpenCloseValue parse(String text)
	{
		for(OpenCloseValue value : values())
		{
			if(value != NONE && value.m_code.equalsIgnoreCase(text == null ? "" : text.trim()))
				return value;
		}
		return NONE;
	}
}
