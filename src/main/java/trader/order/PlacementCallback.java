package trader.order;

import jclient.ValueHolder;

/**
 * Goes on with the placement of an order once a check has passed.
 */
public interface PlacementCallback
{
	void proceed(ValueHolder order, boolean outsideRth);
}
