package jfix;

/**
 * An outbound message of one type (tag 35), whose subclass writes its fields.
 */
public abstract class Message
{
	private final char m_type;

	protected Message(char type)
	{
		m_type= type;
	}

	public abstract void encode(StringBuffer params);

	/** The whole text: the type, then the fields. */
	public String encode()
	{
		StringBuffer params= new StringBuffer();
		encode(params);
		return "35=" + m_type + FixConstants.FIELD_SEPARATOR + params;
	}

	protected static void appendTag(StringBuffer params, int tag, int value)
	{
		params.append(tag).append('=').append(value).append(FixConstants.FIELD_SEPARATOR);
	}

	/** A null value writes nothing. */
	protected static void appendTag(StringBuffer params, int tag, String value)
	{
		if(value != null)
			params.append(tag).append('=').append(value).append(FixConstants.FIELD_SEPARATOR);
	}
}
