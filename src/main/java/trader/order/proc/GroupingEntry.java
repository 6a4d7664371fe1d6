package trader.order.proc;

import trader.order.AttachedEntry;

/**
 * An entry that takes attached orders as one group, whose creation events the order's transaction hears.
 */
public interface GroupingEntry extends AttachedEntry
{
    boolean isEnabled();
}
