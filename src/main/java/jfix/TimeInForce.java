package jfix;

/**
 * Time in force codes (tag 59). '?' marks a time in force that does not apply to the order.
 */
public class TimeInForce
{
	public static final char DAY= '0';
	public static final char GTC= '1';
	public static final char OPG= '2';
	public static final char IOC= '3';
	public static final char UNSUPPORTED= '?';

	private static final String CONFIGURABLE= "" + DAY + GTC + OPG + IOC;

	/** The time in force is one the presets can set. */
	public static boolean isConfigurable(char tif)
	{
		return CONFIGURABLE.indexOf(tif) >= 0;
	}
}
