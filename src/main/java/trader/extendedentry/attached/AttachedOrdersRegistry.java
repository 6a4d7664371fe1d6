/*
 * Keeps the attached-order panels of one manager in lists keyed by the parent, profit-taker and
 * stop-loss types. Callers reach it through removeOrder and the static findOrderIn, destroyAllIn
 * and placeOrderIn helpers. Panels are matched by the identity of their order object, and new
 * orders always go into the stop-loss list. The branches below act as described while the
 * manager's flowState is zero.
 */
package trader.extendedentry.attached;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jclient.ValueHolder;

import jibtypes.AttachedOrderStrategy;

class AttachedOrdersRegistry extends HashMap
{
  final AttachedOrdersManager owner;

  /**
   * All three keyed lists start empty, so placeOrder can read the stop-loss list without a null
   * check.
   */
  private AttachedOrdersRegistry(AttachedOrdersManager owner)
  {
    this.owner = owner;

    List types = new ArrayList();
    put(AttachedOrdersManager.parentType, types);

    types = new ArrayList();
    put(AttachedOrdersManager.profitTakerType, types);

    types = new ArrayList();
    put(AttachedOrdersManager.stopLossType, types);
  }

  /**
   * Removes and destroys the first panel whose order is the same object as the argument, then
   * stops; when no panel matches, nothing happens. The list removal inside the loop is followed at
   * once by a return, so the iterator is never advanced after the list has changed.
   */
  public void removeOrder(ValueHolder order)
  {
    int flowState = AttachedOrdersManager.flowState;
    Iterator iter = entrySet().iterator();
    while (iter.hasNext())
    {
      List list = (List)((Map.Entry)iter.next()).getValue();
      Iterator iter2 = list.iterator();

      while (iter2.hasNext()) {
        AttachedOrderPanel to = (AttachedOrderPanel)iter2.next();
        Object panelOrder = to.getOrder();

        if (flowState != 0) {
          break;
        }

        if (panelOrder == order) {
          list.remove(to);
          to.destroy();
          return;
        }
      }

      if (flowState != 0) return;
    }
  }

  /**
   * Destroys every panel and then empties each list, which leaves all three keys in place with
   * empty lists.
   */
  private void destroyAll()
  {
    int flowState = AttachedOrdersManager.flowState;
    Iterator iter = entrySet().iterator();

    while (iter.hasNext())
    {
      Map.Entry entry = (Map.Entry)iter.next();
      List list = (List)entry.getValue();

      Iterator iter2 = list.iterator();
      while (iter2.hasNext()) {
        ((AttachedOrderPanel)iter2.next()).destroy();

        if (flowState != 0) {
          break;
        }
      }
      if (flowState == 0) list.clear();

      if (flowState != 0) return;
    }
  }

  /**
   * Returns the first panel whose order is identical (==) to the argument, or null if none
   * matches; equals is not used.
   */
  private AttachedOrderPanel findOrder(ValueHolder order)
  {
    int flowState = AttachedOrdersManager.flowState;
    AttachedOrderPanel panel;
    Iterator itr = entrySet().iterator();
    while (itr.hasNext())
    {
      Iterator iter = ((List)((Map.Entry)itr.next()).getValue()).iterator();

      while (iter.hasNext())
      {
        panel = (AttachedOrderPanel)iter.next();

        if (flowState != 0) {
          return panel;
        }

        if (panel.getOrder() == order) {
          return panel;
        }
        if (flowState != 0) {
          break;
        }
      }

      if (flowState != 0) return null;
    }
    return null;
  }

  // Reuses the first stop-loss panel if there is one, otherwise adds a new one.
  private void placeOrder(ValueHolder order)
  {
    int flowState = AttachedOrdersManager.flowState;
    // The hedging strategy is applied to the order before any panel receives it.
    AttachedOrderStrategy.applyHedgingStrategy(order);

    AttachedOrderPanel panel;
    List defaultList = (List)get(AttachedOrdersManager.stopLossType);

    // When a stop-loss panel exists, the first one gets the new order and is selected, and no new
    // panel is added; any further stop-loss panels are left untouched.
    if (flowState == 0)
    {
      if (!defaultList.isEmpty())
      {
        panel = (AttachedOrderPanel)defaultList.get(0);
        panel.setOrder(order);
        panel.setSelected(true);

        if (flowState == 0) return;
      }
    }

    defaultList.add(new AttachedOrderPanel(owner, AttachedOrdersManager.stopLossType, order));
  }

  AttachedOrdersRegistry(AttachedOrdersManager owner, RegistryAccessTag tag)
  {
    this(owner);
  }

  static AttachedOrderPanel findOrderIn(AttachedOrdersRegistry registry, ValueHolder order)
  {
    return registry.findOrder(order);
  }

  static void destroyAllIn(AttachedOrdersRegistry registry)
  {
    registry.destroyAll();
  }

  static void placeOrderIn(AttachedOrdersRegistry registry, ValueHolder order)
  {
    registry.placeOrder(order);
  }
}
