/*
 * Clears the filter panel given at construction whenever an action event arrives, whatever the
 * event holds.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener
   {
   final FilterPanel target;

   ClearActionListener(FilterPanel target)
      {
      this.target = target;
      }

   @Override
   public void actionPerformed(ActionEvent e)
      {
      target.clear();
      }

   }
