/*
 * Runnable that defers a listener notification: it holds the manager, the change type and the
 * order, and passes them to AttachedOrdersManager.notifyListenersFrom when run.
 */
package trader.extendedentry.attached;

class AttachedOrdersNotifier
  implements Runnable
{
  final AttachedOrdersEvent.Type type;
  final AttachedType order;
  final AttachedOrdersManager owner;

  AttachedOrdersNotifier(AttachedOrdersManager owner, AttachedOrdersEvent.Type type, AttachedType order)
  {
    this.owner = owner;
    this.type = type;
    this.order = order;
  }

  public void run()
  {
    AttachedOrdersManager.notifyListenersFrom(owner, type, order);
  }
}
