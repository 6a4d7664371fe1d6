package trader.common;

/**
 * Where the price an order's amount is worked out with comes from.
 */
public class AmountPrice
{
	public enum Source
	{
		/** The order's own limit price, or the market's price that stands in for it. */
		LIMIT_PRICE
	}
}
