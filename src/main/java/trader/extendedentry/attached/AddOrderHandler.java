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
    group.addHedge(order);
    group.addAttached(order);
    // The entries map must already hold a list for parentType; the new panel is appended to it.
    List list = (List) AttachedOrdersManager.getEntriesOf(owner).get(AttachedOrdersManager.parentType);
    list.add(new AttachedOrderPanel(owner, AttachedOrdersManager.parentType, order));
    owner.postEvent(AttachedOrdersEvent.Type.NEW_ORDER, AttachedOrdersManager.parentType);
  }


}
