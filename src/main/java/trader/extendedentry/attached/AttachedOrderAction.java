/*
 * Tag action of an attached order panel: asks the panel's owner to open an editor for the panel's
 * order and column set, passing false as the last argument.
 */
package trader.extendedentry.attached;

import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.ActionDescriptor;

class AttachedOrderAction extends TagAction
{
  final AttachedOrderPanel owner;

  AttachedOrderAction(AttachedOrderPanel panel, ActionDescriptor descriptor)
  {
    super(descriptor);
    owner = panel;
  }

  @Override
  public void perform(ActionEvent event)
  {
    AttachedOrderPanel.ownerOf(owner).openEditor(AttachedOrderPanel.orderOf(owner), AttachedOrderPanel.columnSetOf(owner), false);
  }
}
