/*
 * Watches mouse presses. When one lands on the owner's filter panel or on any component inside it,
 * it announces that panel through the data source's selector.
 */
package scanner.sidecar.vehicle;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A press inside a column row's filter panel makes that panel the one edited.
 */
class SpreadOwner implements AWTEventListener
{
   final ColumnHeaderPanel owner;

   SpreadOwner(ColumnHeaderPanel owner)
   {
      this.owner = owner;
   }

   public void eventDispatched(AWTEvent event)
   {
      if (event.getID() != MouseEvent.MOUSE_PRESSED || !(event.getSource() instanceof Component))
         return;
      FilterPanel panel = ColumnHeaderPanel.filterPanelOf(owner);
      Component source = (Component)event.getSource();
      // isDescendingFrom also counts presses on child components of the panel. A null panel means
      // nothing is announced.
      if (panel != null && (source == panel || SwingUtilities.isDescendingFrom(source, panel)))
         ColumnHeaderPanel.dataSourceOf(owner).getSelector().notifyListeners(panel);
   }
}
