/*
 * Opens the secondary sidecar with a take-profit entry's controller, anchored at the component
 * that fired the event.
 */
package trader.extendedentry.attached;

import java.awt.Component;
import java.awt.event.ActionEvent;

import trader.action.OrderAction;
import trader.common.ActionDescriptor;

class RowContextMenuAction extends OrderAction
{

  final TakeProfitAttachedEntry owner;

  RowContextMenuAction(TakeProfitAttachedEntry entry, String s, ActionDescriptor descriptor)
  {
    super(s, descriptor);
    owner = entry;
  }

  public void actionPerformed(ActionEvent event)
  {
    // With flowState at 0, a source that is not a Component falls back to the entry's own
    // component.
    Object target = AttachedOrdersManager.flowState == 0 ? !(event.getSource() instanceof Component) ? owner.getComponent() : (Component)event.getSource() : (Component)event.getSource();
    AttachedOrdersWindows.openSecondarySidecar(owner.getController(), ((Component) (target)));
  }
}
