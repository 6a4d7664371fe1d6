package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.common.FontUtil;

/**
 * Selects the chosen template on the host, then disposes the host's dialog.
 */
class ApplyActionListener implements ActionListener
{
   final SidecarScannerTemplate template;
   final SelectionDialog host;
   ApplyActionListener(SelectionDialog host, SidecarScannerTemplate template)
   {
      this.host = host;
      this.template = template;
   }
   
   @Override
   public void actionPerformed(ActionEvent e)
   {
      this.host.selectTemplate(template);
      host.getDialog().dispose();
   }
}
