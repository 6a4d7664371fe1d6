/*
 * Reacts only to FilterPanelBase components; it enables the panel's filter when the event comes
 * from the panel's own editor and disables it for any other component.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;

class SelectionListener implements ComponentWatcher
{
   final FilterPanel panel;
   
   SelectionListener(FilterPanel panel)
   {
      this.panel = panel;
   }

   @Override
   public void onComponentEvent(Component component)
   {
      this.panel.syncEnabled(this.panel.editor == component);
   }

   @Override
   public boolean matches(Component component)
   {
      return component instanceof FilterPanelBase;
   }
}
