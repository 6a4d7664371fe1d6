package jfix;

/** Which volatility the program shows: implied or historical. */
public enum VolType
{
	IMPLIED, HISTORICAL
}
