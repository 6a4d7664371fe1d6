/*
 * Column rules that report open while the panel's button panel is hidden, with the answer inverted
 * when flowState is nonzero.
 */
package trader.extendedentry.attached;

import jcolumn.ColumnRules;

class SidecarVisibilityLayout extends ColumnRules
{

  final AttachedOrderPanel owner;

  SidecarVisibilityLayout(AttachedOrderPanel panel)
  {
    super();
    owner = panel;
  }

  @Override
  public boolean isOpen()
  {
    boolean flag = !AttachedOrderPanel.buttonPanelOf(owner).isVisible();
    if (AttachedOrdersManager.flowState != 0)
      flag = !flag;
    return flag;
  }
}
