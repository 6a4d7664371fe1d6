/*
 * Refreshes the TemplateEntry the panel was built with; the panel gives it to its header button.
 */
package scanner.sidecar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SidecarRefreshListener implements ActionListener {
   final SidecarScannerPanel panel;

   SidecarRefreshListener(SidecarScannerPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      SidecarScannerPanel.getContext(this.panel).refresh();
   }
}
