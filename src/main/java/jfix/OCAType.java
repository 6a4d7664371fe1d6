package jfix;

/**
 * How the orders of a one-cancels-all group are handled when one fills: the others are cancelled (DEFAULT), also
 * reduced by the fill (DEFAULT_CHECKED), or the alternate handling of the exchange (ALTERNATE).
 */
public enum OCAType
{
	DEFAULT, DEFAULT_CHECKED, ALTERNATE
}
