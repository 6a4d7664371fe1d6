/*
 * Hides the controller's sidecar when the watched frame is minimized and asks the controller to
 * restore it on any other state change.
 */
package veldaren.sidecar;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

class SidecarWindowStateListener implements WindowStateListener
{
   SidecarWindowStateListener( SidecarController sidecarController)
   {
      this.outer = sidecarController;
   }


   @Override
   public void windowStateChanged( WindowEvent e)
   {
      // A bit test, so a state that is both iconified and maximized still counts as minimized.
      boolean minimized = ((e.getNewState() & Frame.ICONIFIED) != 0);

      if (minimized)
      {
         if (SidecarController.getView(outer) != null)
            SidecarController.getView(outer).setSidecarVisible(false, false);
      }
      else
      {
         // Runs for every state without the iconified bit, including maximized and normal.
         outer.restoreView();
      }
   }


   final SidecarController outer;
}
