/*
 * Keeps one record listener on each contract used by an order's group, from its children and its
 * attached orders. The constructor computes that set at once and observes the order. Any change to
 * the order or an attached order reaches refreshFrom through OrderLegUpdateObserver, which
 * rebuilds the set and adds or removes the listener by difference. dispose detaches the observer
 * and removes the listener from every tracked contract.
 */
package trader.extendedentry.attached;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Observer;
import java.util.Set;

import jclient.ValueHandle;
import jclient.ValueHolder;
import jclient.record.RecordListener;

public class OrderLegObserver
{

  private final ValueHolder order;
  /**
   * Contracts that currently carry the listener; the same set object is refilled on each refresh.
   */
  private Set legs;
  private final RecordListener listener;
  private final Observer observer;

  public OrderLegObserver(ValueHolder order)
  {
    legs = new HashSet();
    listener = new AttachedOrderRecordAdapter(this);
    observer = new OrderLegUpdateObserver(this);
    this.order = order;
    // Computed before the order is observed, so legs are in place without waiting for an update.
    onOrderChanged();
    this.order.attach(observer);
  }

  private void onOrderChanged()
  {
    Set set = new HashSet();
    // ContractCollector is given the new set to add the group's child contracts to.
    order.getGroup().forEachChild(new ContractCollector(this, set));
    for (int j = 0; j < order.getGroup().getAttachedCount(); j++)
    {
      ValueHolder attached = order.getGroup().getAttached(j);
      ValueHandle contract = attached.getHandle();
      // Attached orders with an empty handle add no contract, but they are still observed.
      if (!ValueHandle.isEmpty(contract))
        set.add(contract);
      attached.attach(observer);
    }
    // When the contract set is unchanged, no listener is added or removed.
    if (!legs.equals(set))
    {
      // Subscribe to newly used contracts, then drop the ones no longer used
      for (Iterator iterator = set.iterator(); iterator.hasNext();)
      {
        ValueHandle contract = (ValueHandle)iterator.next();
        if (!legs.contains(contract))
          contract.getRecords().addListener(listener, 100);
      }
      for (Iterator iterator = legs.iterator(); iterator.hasNext();)
      {
        ValueHandle contract = (ValueHandle)iterator.next();
        if (!set.contains(contract))
          contract.getRecords().removeListener(listener);
      }
    }
    // Refills the existing set, so legs always matches the contracts that now carry the listener.
    legs.clear();
    legs.addAll(set);
  }

  public void dispose()
  {
    // Only the attached orders present at dispose time are detached.
    order.detach(observer);
    for (int j = 0; j < order.getGroup().getAttachedCount(); j++)
      order.getGroup().getAttached(j).detach(observer);
    Iterator iterator = legs.iterator();
    do
    {
      if (!iterator.hasNext())
        break;
      ValueHandle contract = (ValueHandle)iterator.next();
      contract.getRecords().removeListener(listener);
    } while (AttachedOrdersManager.flowState == 0);
  }

  static void refreshFrom(OrderLegObserver orderLegObserver)
  {
    orderLegObserver.onOrderChanged();
  }

  static Observer getObserver(OrderLegObserver orderLegObserver)
  {
    return orderLegObserver.observer;
  }
}
