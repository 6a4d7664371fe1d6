package trader.permticket;

import jclient.ValueHolder;

/**
 * Which orders the order ticket and the extended order entry can attach orders to: orders that can still be changed,
 * of an asset class that takes attached orders.
 */
public class PermTicketSupport
{
    public static boolean isEligible( ValueHolder order )
    {
        return !ValueHolder.isNull( order ) && order.isModifiable() && order.getAssetClass().allowsAttached();
    }
}
