package trader.permticket;

import jclient.ValueHolder;

/**
 * Which orders the order ticket only shows: combo orders and algo orders, whose parts its order line cannot edit.
 */
public class OrderRules
{
	public static boolean isLoadOnly(ValueHolder order)
	{
		return order.getHandle().isCombo() || !order.getAlgoAttributes().isEmpty();
	}
}
