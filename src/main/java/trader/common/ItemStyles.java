package trader.common;

/**
 * How a list item is shown: plain, or marked out (bold) as one the user picked before.
 */
public enum ItemStyles
{
	PLAIN,
	MARKED
}
