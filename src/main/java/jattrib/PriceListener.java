package jattrib;

import jclient.PriceState;

/**
 * Hears that the prices of an order changed.
 */
public interface PriceListener
{
	void priceChanged(PriceState state);
}
