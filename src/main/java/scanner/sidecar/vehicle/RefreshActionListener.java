/*
 * Refreshes the owning ScannerWindow's updater each time the action fires.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
   final ScannerWindow owner;
   
   RefreshActionListener(ScannerWindow owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.getUpdater().refresh();
   }
}
