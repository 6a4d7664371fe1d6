/*
 * Keeps the controller's sidecar in step with the component it watches. Each resize or move asks
 * the controller to recompute the position, hiding the component hides the sidecar view, and
 * showing it does nothing.
 */
package veldaren.sidecar;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class SidecarComponentListener implements ComponentListener
{
   SidecarComponentListener( SidecarController sidecarController)
   {
      this.outer = sidecarController;
   }


   @Override
   public void componentResized( ComponentEvent e)
   {
      SidecarController.updatePosition(outer);
   }

   @Override
   public void componentMoved( ComponentEvent e)
   {
      SidecarController.updatePosition(outer);
   }

   @Override
   public void componentShown( ComponentEvent e)
   {
   }

   @Override
   public void componentHidden( ComponentEvent e)
   {
      SidecarView view;

      // A hide that arrives before any view exists is ignored.
      if (SidecarController.getView(outer) == null)
         return;

      view = SidecarController.getView(outer);

      view.setSidecarVisible( false, false);
   }


   final SidecarController outer;
}
