package jfix;

/**
 * Helpers for the values of tag=value messages: empty checks and exchange names.
 */
public class FixUtil
{
	public static boolean isEmpty(String value)
	{
		return value == null || value.length() == 0;
	}

	/** The exchange name as the back-end spells it for the account: upper case. */
	public static String adjustForAccount(String exchange, Account account)
	{
		return isEmpty(exchange) ? exchange : exchange.toUpperCase();
	}

	/** Routing destinations such as SMART are not listing exchanges. */
	public static boolean isExcludedExchange(String exchange)
	{
		return "SMART".equals(exchange) || "BEST".equals(exchange);
	}

	/** A secondary listing is written as MAIN.SUFFIX, e.g. "NASDAQ.NMS". */
	public static boolean isSecondaryExchange(String exchange)
	{
		return exchange.indexOf('.') > 0;
	}

	public static String getMainExchange(String exchange)
	{
		int dot= exchange.indexOf('.');
		return dot > 0 ? exchange.substring(0, dot) : null;
	}

	/** A field value is present: not null and not empty. */
	public static boolean isPresent(String value)
	{
		return value != null && !value.isEmpty();
	}
}
