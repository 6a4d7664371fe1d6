package trader.order.proc;

import jclient.ValueHolder;

import jutils.Logger;

import trader.order.OrderResult;

/**
 * Logs how the processing of an order ended.
 */
class DefaultOrderCallback implements OrderCallback
{
    public void onOrder( OrderResult result, ValueHolder n )
    {
        Logger.info( "Order " + n + ": " + result );
    }
}
