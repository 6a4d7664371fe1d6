package jfix;

/**
 * The kinds of bulletin the back-end pushes, by their code in tag 61.
 */
public enum FixNewsType
{
	BULLETIN(1), DEAD_EXCHANGE(2), ALIVE_EXCHANGE(3), EOD(4), SYSTEM_STATUS(5), FARM_STATUS(6), PRIMARY_MESSAGE(7), SECONDARY_MESSAGE(8);

	private final int m_code;

	FixNewsType(int code)
	{
		m_code= code;
	}

	public int msgType()
	{
		return m_code;
	}

	public static FixNewsType fromCode(int code)
	{
		for(FixNewsType type : values())
		{
			if(type.m_code == code)
				return type;
		}
		throw new IllegalArgumentException("Unknown bulletin kind " + code);
	}
}
