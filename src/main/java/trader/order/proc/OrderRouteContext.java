package trader.order.proc;

import jclient.ValueHolder;

/**
 * What the route step needs: the processor, the order and the callback that hears the end.
 */
class OrderRouteContext
{
    final OrderProcessor processor;
    final ValueHolder order;
    final StepCallback callback;

    OrderRouteContext( OrderProcessor processor, ValueHolder order, StepCallback callback )
    {
        this.processor = processor;
        this.order = order;
        this.callback = callback;
    }
}
