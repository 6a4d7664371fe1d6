package jibtypes;

import jclient.ValueHolder;

/**
 * The kind of order a flow line shows captions for: its order type, with market-on-close and the pegged kinds.
 */
public enum OrderKind
{
	LIMIT, MARKET, MARKET_ON_CLOSE, STOP, STOP_LIMIT, TRAIL, PEG_MID, PEG_PRIMARY, OTHER;

	public static OrderKind of(OrderType type)
	{
		switch(type)
		{
			case LIMIT:
				return LIMIT;
			case MARKET:
				return MARKET;
			case STOP:
				return STOP;
			case STOP_LIMIT:
				return STOP_LIMIT;
			case TRAIL:
			case TRAIL_LIMIT:
				return TRAIL;
			case PEGGED:
				return PEG_MID;
			case PEGGED_STOP:
				return PEG_PRIMARY;
			default:
				return OTHER;
		}
	}

	/** The kinds whose orders carry a price of their own. */
	public boolean isPriceBased()
	{
		return this != MARKET && this != MARKET_ON_CLOSE && this != OTHER;
	}

	/** The kind is that of the order's type. */
	public boolean appliesTo(ValueHolder order)
	{
		return of(order.getOrderType()) == this;
	}
}
