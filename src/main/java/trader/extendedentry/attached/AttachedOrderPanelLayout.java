/*
 * Column layout tied to an attached order panel whose isActive always returns false.
 */
package trader.extendedentry.attached;

import jcolumn.Layout;

class AttachedOrderPanelLayout extends Layout
{
  final AttachedOrderPanel owner;

  AttachedOrderPanelLayout(AttachedOrderPanel panel, String s)
  {
    super(s);
    owner = panel;
  }

  @Override
  public boolean isActive()
  {
    return false;
  }
}
