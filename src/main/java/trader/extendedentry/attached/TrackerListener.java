/*
 * Visitor used by OrderSetTracker.snapshot that adds each visited order's reference value to the
 * tracker's previous-key set. The Object overload casts and delegates, so every object visited
 * must be a ValueHolder.
 */
package trader.extendedentry.attached;

import jclient.ValueHolder;

import jutils.OrderVisitor;

class TrackerListener implements OrderVisitor {

    final OrderSetTracker tracker;

    TrackerListener(OrderSetTracker tracker) {
        this.tracker = tracker;
    }

    public void visit(ValueHolder order) {
        OrderSetTracker.getPreviousKeys(tracker).add(order.getOrderRef().getValue());
    }

    public void visit(Object object) {
        visit((ValueHolder) object);
    }
}
