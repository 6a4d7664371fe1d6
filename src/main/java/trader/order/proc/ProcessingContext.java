package trader.order.proc;

import jattrib.Attribute;

import jclient.ValueHolder;

/**
 * The order the processor is working on and the attribute that still needs the user's input.
 */
public class ProcessingContext
{
    private final ValueHolder order;
    private final Attribute attribute;

    public ProcessingContext( ValueHolder order, Attribute attribute )
    {
        this.order = order;
        this.attribute = attribute;
    }

    public ValueHolder getOrder()
    {
        return order;
    }

    public Attribute getAttribute()
    {
        return attribute;
    }
}
