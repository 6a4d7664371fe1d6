/*
 * Sidecar positioner for a window, with its vertical offset fixed at 60.
 */
package trader.extendedentry.attached;

import java.awt.Window;

import veldaren.sidecar.SidecarPositioner;

class SidecarPopupWindow extends SidecarPositioner
{

  SidecarPopupWindow(Window window)
  {
    super(window);
  }

  @Override
  public int getYOffset()
  {
    return 60;
  }
}
