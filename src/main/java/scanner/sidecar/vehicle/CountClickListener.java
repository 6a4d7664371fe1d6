package scanner.sidecar.vehicle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the count link opens the field selector below it.
 */
class CountClickListener extends MouseAdapter
{
   final CountLabelPanel panel;
   final CountLink link;

   CountClickListener(CountLabelPanel panel, CountLink link)
   {
      this.panel = panel;
      this.link = link;
   }

   @Override
   public void mouseClicked(MouseEvent e)
   {
      VehicleColumnsPanel.showFieldSelectorFor(panel.owner, link);
   }
}
