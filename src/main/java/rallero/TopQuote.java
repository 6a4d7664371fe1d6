package rallero;

/**
 * Which part of the top of book a market-data request asks for.
 */
public enum TopQuote
{
	BID_ASK, LAST, ALL
}
