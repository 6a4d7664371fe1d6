package trader.order.proc;

import java.awt.Component;

import jclient.OrderCreator;
import jclient.ValueHolder;

import trader.order.OrderAction;

/**
 * A request to clone an order: the order, its creator, the windows the questions open over and how the clone is
 * submitted.
 */
public class CloneRequest
{
    private final ValueHolder order;
    private final OrderCreator creator;
    private final Component parent;
    private final Component window;
    private final OrderAction submitMode;

    public CloneRequest( ValueHolder order, OrderCreator creator, Component parent, Component window, OrderAction submitMode )
    {
        this.order = order;
        this.creator = creator;
        this.parent = parent;
        this.window = window;
        this.submitMode = submitMode;
    }

    public ValueHolder getOrder()
    {
        return order;
    }

    public OrderCreator getCreator()
    {
        return creator;
    }

    public Component getParent()
    {
        return parent;
    }

    public Component getWindow()
    {
        return window;
    }

    public OrderAction getSubmitMode()
    {
        return submitMode;
    }
}
