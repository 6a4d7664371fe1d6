/*
 * Order callback that links each new order to the manager's current order as an attached child. It
 * marks the order attached, sets its parent and adds it to the parent's group as a child and a
 * hedge. It files the order in the manager's entries, forwards it to the wrapped callback and then
 * posts NEW_ORDER for the stop-loss type.
 */
package trader.extendedentry.attached;

import jclient.OrderCreator;
import jclient.ValueHolder;

import trader.order.OrderCallback;
import trader.order.OrderHandler;
import trader.order.PrioritizedHandler;

class NewOrderHandler
    implements OrderCallback, OrderHandler, PrioritizedHandler
{

  private final int priority;
  private final OrderCallback delegate;
  final AttachedOrdersManager owner;

  public boolean isInteractive()
  {
    return true;
  }

  public boolean isDeletable()
  {
    return false;
  }

  public int getPriority()
  {
    return priority;
  }

  NewOrderHandler(AttachedOrdersManager manager, OrderCallback callback)
  {
    owner = manager;
    // Priority is read once, from the default in the settings at construction.
    priority = AttachedOrdersManager.getContextStatic().getSettings().getDefaultPriority();
    delegate = callback;
  }

  public void onNewOrder(ValueHolder order, OrderCreator request)
  {
    ValueHolder parent = AttachedOrdersManager.getOrderOf(owner);
    // With flowState at 0 and no current order, the new order is left as it is and the delegate is
    // not called.
    if (AttachedOrdersManager.flowState == 0 && parent == null)
      return;
    order.setAttached(true);
    order.setParent(AttachedOrdersManager.getOrderOf(owner));
    parent = AttachedOrdersManager.getOrderOf(owner);
    // The hedge is a child of the parent's group: an order line, and a leg whose market data the
    // popup keeps subscribed.
    parent.getGroup().attach(order);
    parent.getGroup().addHedge(order);
    // Filing happens before the delegate runs, so the delegate sees the order already in the group
    // and the entries.
    AttachedOrdersRegistry.placeOrderIn(AttachedOrdersManager.getEntriesOf(owner), order);
    delegate.onNewOrder(order, request);
    owner.postEvent(AttachedOrdersEvent.Type.NEW_ORDER, AttachedOrdersManager.stopLossType);
  }
}
