/*
 * Always enabled and available action that sets the manager's active order type to the group's
 * type. When flowState is 0 and the group's toggle is already selected, it passes null instead.
 */
package trader.extendedentry.attached;

import java.awt.event.ActionEvent;

import trader.action.OrderAction;

class AttachedOrderSelectAction extends OrderAction
{
  final AttachedOrderActions owner;

  AttachedOrderSelectAction(AttachedOrderActions actions)
  {
    super();
    owner = actions;
  }

  @Override
  public boolean isEnabled()
  {
    return true;
  }

  @Override
  public boolean isAvailable()
  {
    return true;
  }

  public void actionPerformed(ActionEvent event)
  {
    AttachedOrdersManager manager = AttachedOrderActions.managerOf(owner);
    // Selecting the already active type clears the selection
    manager.setActiveType(AttachedOrdersManager.flowState != 0 ? AttachedOrderActions.typeOf(owner) : AttachedOrderActions.toggleOf(owner).isSelected() ? null : AttachedOrderActions.typeOf(owner));
  }
}
