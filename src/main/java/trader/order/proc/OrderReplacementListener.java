package trader.order.proc;

import jclient.ValueHolder;

/**
 * Hears that an order was replaced by another one, e.g. a reversal by its clone.
 */
public interface OrderReplacementListener
{
    void onOrdersReplaced( ValueHolder order, ValueHolder replacement );
}
