package jclient;

/**
 * The price a derived price is taken from: a side of the quote, the last trade, or the parent order's own price.
 */
public enum PriceType
{
	BID, ASK, LAST, MID, PARENT
}
