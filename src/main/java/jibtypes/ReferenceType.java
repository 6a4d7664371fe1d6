package jibtypes;

/**
 * What the price of a stop follows: a fixed price, a trailing amount, or an adjustable rule.
 */
public enum ReferenceType
{
	PRICE, TRAILING, ADJUSTABLE
}
