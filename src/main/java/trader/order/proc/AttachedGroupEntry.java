package trader.order.proc;

import jclient.ClientContext;
import jclient.ValueHolder;

import trader.order.OrderManager;

/**
 * Takes the attached orders a transmitted parent gets from its presets: each joins the parent's group and the order
 * book. The group's checks report to the parent's transaction while the conflict check is on.
 */
class AttachedGroupEntry implements GroupingEntry
{
    private final OrderManager manager;

    AttachedGroupEntry( OrderManager manager )
    {
        this.manager = manager;
    }

    public boolean isEnabled()
    {
        return ClientContext.getInstance().getFeatures().isConflictCheckEnabled();
    }

    public void accept( ValueHolder parent, ValueHolder order )
    {
        parent.getGroup().addAttached( order );
        manager.add( order );
    }
}
