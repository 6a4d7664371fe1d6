package jfix;

/**
 * Helpers for the values of FIX fields.
 */
public class FixValues
{
	/** A field value is set when it is present and not empty. */
	public static boolean isSet(Object value)
	{
		return value != null && !"".equals(value.toString());
	}
}
