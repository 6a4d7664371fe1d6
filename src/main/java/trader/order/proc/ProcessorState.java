package trader.order.proc;

import jattrib.attribs.holder.LimitPriceHolder;
import jattrib.attribs.holder.StopPriceHolder;

import jclient.ValueHolder;

/**
 * Whether the processor takes an order as it is: a refused order becomes the active one, with the attribute the user
 * still has to give (its limit or stop price), until the caller clears it.
 */
public class ProcessorState
{
    private ProcessingContext active;

    /** An order was refused and its attribute is still pending. */
    public synchronized boolean isPending()
    {
        return active != null;
    }

    /** The order has a size and the prices its type needs; otherwise it becomes the active order. */
    public synchronized boolean accepts( ValueHolder order )
    {
        if ( ValueHolder.isNull( order ) )
            return false;
        if ( order.getOrderType().hasLimitPrice() && order.getLimitPrice() == Double.MAX_VALUE )
            active = new ProcessingContext( order, LimitPriceHolder.INSTANCE );
        else if ( order.getOrderType().hasAuxPrice() && order.getAuxPrice() == Double.MAX_VALUE )
            active = new ProcessingContext( order, StopPriceHolder.INSTANCE );
        else if ( order.getQuantity() <= 0 )
            active = new ProcessingContext( order, null );
        else
            return true;
        return false;
    }

    public synchronized ProcessingContext getActiveOrder()
    {
        return active;
    }

    public synchronized void clearActiveOrder()
    {
        active = null;
    }
}
