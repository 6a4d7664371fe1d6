package trader.order.proc;

import jclient.ValueHolder;

import trader.order.OrderResult;

/**
 * Ignores how the processing of an order ended.
 */
public class NoOpOrderCallback implements OrderCallback
{
    public void onOrder( OrderResult result, ValueHolder n )
    {
    }
}
