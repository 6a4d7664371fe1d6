/*
 * Observer on the order and its attached orders; every notification, whatever its argument, makes
 * the owner rebuild its legs.
 */
package trader.extendedentry.attached;

import java.util.Observable;
import java.util.Observer;

class OrderLegUpdateObserver
    implements Observer
{

  final OrderLegObserver owner;

  OrderLegUpdateObserver(OrderLegObserver orderLegObserver)
  {
    super();
    owner = orderLegObserver;
  }

  public void update(Observable observable, Object obj)
  {
    OrderLegObserver.refreshFrom(owner);
  }
}
