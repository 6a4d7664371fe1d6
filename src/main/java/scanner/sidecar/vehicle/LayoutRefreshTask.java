package scanner.sidecar.vehicle;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Lays the panel out again and fits its window to it.
 */
class LayoutRefreshTask implements Runnable
{
   final VehicleScannerPanel panel;

   LayoutRefreshTask(VehicleScannerPanel panel)
   {
      this.panel = panel;
   }

   public void run()
   {
      panel.revalidate();
      Window window = SwingUtilities.getWindowAncestor(panel);
      if (window != null)
         window.pack();
   }
}
