package jfix;

/**
 * The field separator of the tag=value message text.
 */
public class FixConstants
{
	public static final String FIELD_SEPARATOR= "\u0001";
}
