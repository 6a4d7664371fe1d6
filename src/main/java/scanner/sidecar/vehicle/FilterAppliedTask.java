package scanner.sidecar.vehicle;

import javax.swing.SwingUtilities;

import veldaren.sidecar.SidecarView;

/**
 * After a filter was applied, the editor window fits its changed filter panel.
 */
class FilterAppliedTask implements Runnable
{
   final FilterChangeHandler handler;

   FilterAppliedTask(FilterChangeHandler handler)
   {
      this.handler = handler;
   }

   public void run()
   {
      handler.panel.revalidate();
      if (SwingUtilities.getWindowAncestor(handler.panel) instanceof SidecarView)
         SwingUtilities.getWindowAncestor(handler.panel).pack();
   }
}
