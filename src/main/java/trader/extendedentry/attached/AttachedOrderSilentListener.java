/*
 * Order acceptor that accepts every order and does nothing when orders are replaced; it has no
 * state at all.
 */
package trader.extendedentry.attached;

import jclient.ValueHolder;

import trader.order.OrderAcceptor;
import trader.order.proc.OrderReplacementListener;

class AttachedOrderSilentListener
    implements OrderAcceptor, OrderReplacementListener
{

  public boolean accepts()
  {
    return true;
  }

  public void onOrdersReplaced(ValueHolder order, ValueHolder replacement)
  {
  }

  AttachedOrderSilentListener()
  {
  }

}
