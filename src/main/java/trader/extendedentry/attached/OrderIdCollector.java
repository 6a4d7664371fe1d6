/*
 * Visitor that adds each order's reference value to a caller-supplied Set. Repeated references
 * collapse into one entry.
 */
package trader.extendedentry.attached;

import java.util.Set;

import jclient.ValueHolder;

import jutils.OrderVisitor;

/**
 * Collects the ids of the visited orders.
 */
class OrderIdCollector implements OrderVisitor<ValueHolder> {
    OrderIdCollector(OrderSetTracker orderSetTracker, Set set) {
        this.owner = orderSetTracker;
        orderIds = set;
    }

    public void visit(ValueHolder order) {
        // Fails if an order has no reference; the caller must pass only orders that carry one.
        orderIds.add(order.getOrderRef().getValue());
    }

    final Set orderIds;
    final OrderSetTracker owner;
}
