package jfix;

/**
 * The side codes of the FIX messages: '1' buy, '2' sell.
 */
public class FixSides
{
	public static final char BUY= '1';
	public static final char SELL= '2';

	public static boolean isBuy(char side)
	{
		return side == BUY;
	}

	public static boolean isSell(char side)
	{
		return side == SELL;
	}

	/** The other side; a code that is neither buy nor sell stays as it is. */
	public static char flipSide(char side)
	{
		return side == BUY ? SELL : side == SELL ? BUY : side;
	}
}
