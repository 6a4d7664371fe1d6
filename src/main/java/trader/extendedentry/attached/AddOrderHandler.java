package trader.extendedentry.attached;

import java.util.List;

import jclient.OrderCreator;
import jclient.ValueHolder;
import jclient.order.OrderGroup;

import trader.order.OrderCallback;
import trader.order.OrderHandler;
import trader.order.PrioritizedHandler;

/**
 * Non-interactive handler that adds a new order to the current order's group as both hedge and
 * attached, and gives it its own panel.
 */
class AddOrderHandler
    implements OrderCallback, OrderHandler, PrioritizedHandler
{

  private final int priority;
  final AttachedOrdersManager owner;

  public boolean isInteractive()
  {
    return false;
  }

  public boolean isDeletable()
  {
    return false;
  }

  public int getPriority()
  {
    return priority;
  }

  AddOrderHandler(AttachedOrdersManager manager)
  {
    owner = manager;
    // Priority is read once at construction; later settings changes do not affect this handler.
    priority = AttachedOrdersManager.getContextStatic().getSettings().getDefaultPriority();
  }

  public void onNewOrder(ValueHolder order, OrderCreator request)
  {
    ValueHolder parent = AttachedOrdersManager.getOrderOf(owner);
    if (AttachedOrdersManager.flowState == 0 && parent == null)
      return;
    order.setAttached(true);
    parent = AttachedOrdersManager.getOrderOf(owner);
    OrderGroup group = parent.getGroup();
    // The linked order is a child of the parent's group, so it is an order line too, with the
    // parent's group key.
    group.attach(order);
    group.addHedge(order);
    group.addAttached(order);
    // The entries map must already hold a list for parentType; the new panel is appended to it.
    List list = (List) AttachedOrdersManager.getEntriesOf(owner).get(AttachedOrdersManager.parentType);
    AttachedOrderPanel panel = new AttachedOrderPanel(owner, AttachedOrdersManager.parentType, order);
    // The new order is chosen: its box is ticked, as it is in the group's linked orders.
    panel.setSelected(true);
    list.add(panel);
    owner.postEvent(AttachedOrdersEvent.Type.NEW_ORDER, AttachedOrdersManager.parentType);
  }


}
