package jfix;

/**
 * Writes tag=value fields, each followed by the field separator.
 */
public class FixWriter
{
	/** Writes the field unless the value is null. */
	public static void append(StringBuilder buf, int tag, String value)
	{
		if(value != null)
			appendValue(buf, tag, value);
	}

	public static void append(StringBuilder buf, int tag, int value)
	{
		appendValue(buf, tag, Integer.toString(value));
	}

	/** Writes the field always; a null value is written empty. */
	public static void appendValue(StringBuilder buf, int tag, String value)
	{
		buf.append(tag).append('=').append(value == null ? "" : value).append(FixConstants.FIELD_SEPARATOR);
	}
}
