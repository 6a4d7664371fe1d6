/*
 * Links new orders exactly as NewOrderHandler does, but reports itself as not interactive.
 */
package trader.extendedentry.attached;

import trader.order.OrderCallback;

class ReadOnlyNewOrderHandler extends NewOrderHandler
{
  final AttachedOrdersManager owner;

  ReadOnlyNewOrderHandler(AttachedOrdersManager manager, OrderCallback callback)
  {
    super(manager, callback);
    owner = manager;
  }

  @Override
  public boolean isInteractive()
  {
    return false;
  }
}
