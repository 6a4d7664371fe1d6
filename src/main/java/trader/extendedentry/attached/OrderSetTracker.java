/*
 * Detects whether an order group's membership has changed. snapshot stores the order references of
 * the group's children and of its attached orders. isUnchanged gathers both kinds afresh into new
 * sets and compares them with the stored ones. Before any snapshot, both stored sets are empty.
 */
package trader.extendedentry.attached;

import java.util.HashSet;
import java.util.Set;

import jclient.ValueHolder;

public class OrderSetTracker {

    private final Set previousKeys = new HashSet();
    private final Set currentKeys = new HashSet();

    public void snapshot(ValueHolder order) {

        // Cleared first because TrackerListener adds each child's reference into previousKeys
        // through getPreviousKeys.
        previousKeys.clear();
        TrackerListener tracker = new TrackerListener(this);
        order.getGroup().forEachChild(tracker);

        currentKeys.clear();
        int i = 0;
        // getAttachedCount is read again on every pass. With a nonzero flowState the loop stops
        // after one attached order.
        while (i < order.getGroup().getAttachedCount()) {
            ValueHolder rm = order.getGroup().getAttached(i);
            currentKeys.add(rm.getOrderRef().getValue());
            i++;
            if (AttachedOrdersManager.flowState != 0) break;
        }
    }

    public boolean isUnchanged(ValueHolder order) {
        int state = AttachedOrdersManager.flowState;
        Set previous = new HashSet();
        Set current = new HashSet();

        OrderIdCollector collector = new OrderIdCollector(this, previous);
        order.getGroup().forEachChild(collector);


        int i = 0;
        while (i < order.getGroup().getAttachedCount()) {
            ValueHolder rm = order.getGroup().getAttached(i);
            current.add(rm.getOrderRef().getValue());
            i++;
            // With a nonzero flowState this returns false as soon as one attached order has been
            // read.
            if (state != 0) return false;
        }


        // Sets compare by content, so the order of members and any repeated references do not
        // matter. Both pairs must match for the result to be true.
        boolean clauseResult = previousKeys.equals(previous);
        if (state == 0) {
            if (clauseResult) {
                clauseResult = currentKeys.equals(current);
            } else {
                clauseResult = false;
            }
        }
        boolean unchanged = clauseResult;
        return unchanged;
    }

    /**
     * Returns the live set itself, so TrackerListener can add to it during snapshot.
     */
    static Set getPreviousKeys(OrderSetTracker tracker) {
        return tracker.previousKeys;
    }
}
