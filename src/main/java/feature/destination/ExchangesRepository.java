package feature.destination;

import jclient.ValueHolder;

import jutils.Logger;

/**
 * The exchanges orders are routed to; orders without an exchange of their own go to the default (smart) routing.
 */
public class ExchangesRepository
{
	public static final String DEFAULT= "SMART";

	/** The exchange of the order's presets, or DEFAULT itself when they name none or the default. */
	public String resolve(ValueHolder order)
	{
		String exchange= order.getOrderDefault() == null ? null : order.getOrderDefault().getExchange();
		if(Logger.isEmpty(exchange) || DEFAULT.equalsIgnoreCase(exchange))
			return DEFAULT;
		return exchange;
	}
}
