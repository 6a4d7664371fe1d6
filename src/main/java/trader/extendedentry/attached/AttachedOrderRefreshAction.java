/*
 * Resets the manager's settings and the action group's state, then gives the enclosing anchored
 * popup the group's primary and secondary callbacks as its items.
 */
package trader.extendedentry.attached;

import java.awt.event.ActionEvent;

import qmor.ap.AnchoredPopup;
import qmor.ap.ItemSource;

import trader.action.OrderAction;

class AttachedOrderRefreshAction extends OrderAction
{
  final AttachedOrderActions owner;

  AttachedOrderRefreshAction(AttachedOrderActions actions, String s)
  {
    super(s);
    owner = actions;
  }

  public void actionPerformed(ActionEvent event)
  {
    // The settings page opens from the popup, which stays open beside it.
    AnchoredPopup popup = AnchoredPopup.findPopupAncestor(owner);
    if (popup != null)
      popup.addCompanion(jclient.ClientContext.getInstance().getConfigurator().getDialog());
    AttachedOrderActions.managerOf(owner).resetSettings();
    AttachedOrderActions.resetState(owner);
    // The popup is looked up again after the reset.
    AnchoredPopup monitor = AnchoredPopup.findPopupAncestor(owner);
    // With flowState at 0, an action that sits outside any popup stops after the reset.
    if (AttachedOrdersManager.flowState == 0 && monitor == null)
      return;
    monitor.setItems(new ItemSource[] {
        AttachedOrderActions.primaryCallbackOf(owner), AttachedOrderActions.secondaryCallbackOf(owner)
    });
  }
}
