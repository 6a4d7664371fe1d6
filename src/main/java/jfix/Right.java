package jfix;

/**
 * The right of an option.
 */
public enum Right
{
	PUT('P'), CALL('C');

	private final char m_code;

	Right(char code)
	{
		m_code= code;
	}

	public char getCode()
	{
		return m_code;
	}

	/** P or C, in either case; any other character is refused. */
	public static Right fromChar(char code)
	{
		for(Right right : values())
		{
			if(right.m_code == Character.toUpperCase(code))
				return right;
		}
		throw new IllegalArgumentException("Not an option right: " + code);
	}
}
