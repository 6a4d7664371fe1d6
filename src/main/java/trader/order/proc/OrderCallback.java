/*
 * Receives a placed order's result with its holder; default and no-op instances are shared
 * constants.
 */
package trader.order.proc;

import jclient.ValueHolder;

import trader.order.OrderResult;

public interface OrderCallback
{
    public static OrderCallback DEFAULT_CALLBACK = new DefaultOrderCallback();

    public static NoOpOrderCallback NO_OP_CALLBACK = new NoOpOrderCallback();

    void onOrder( OrderResult result, ValueHolder n );
}
