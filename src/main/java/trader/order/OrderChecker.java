package trader.order;

import jclient.ValueHolder;

/**
 * A check an order passes before it is processed further.
 */
public interface OrderChecker
{
	boolean isEnabled();

	void check(ValueHolder order, PlacementCallback callback);
}
