/*
 * Shows a themed popup menu at the pointer when a mouse event is the platform's popup trigger,
 * then consumes the event. Presses are passed to the release handler, so a trigger is caught
 * whichever of the two events carries it.
 */
package scanner.sidecar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import pelbetec.ThemedPopupMenu;

class ScannerPopupListener extends MouseAdapter {
   final ThemedPopupMenu menu;
   final SidecarScannerPanel2 tabable;

   ScannerPopupListener(SidecarScannerPanel2 tabable, ThemedPopupMenu menu) {
      this.tabable = tabable;
      this.menu = menu;
   }

   /** Linux sends the popup trigger on press, Windows on release. */
   @Override
   public void mousePressed(MouseEvent event) {
      mouseReleased(event);
   }

   @Override
   public void mouseReleased(MouseEvent event) {
      MouseEvent current = event;
      if (!SidecarContext.guard) {
         if (!current.isPopupTrigger()) {
            // With guard false, a click that is not a popup trigger returns here, so it is neither
            // shown nor consumed.
            return;
         }
         this.menu.show(event.getComponent(), event.getX(), event.getY());
         current = event;
      }
      current.consume();
   }
}
