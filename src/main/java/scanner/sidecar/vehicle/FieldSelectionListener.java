/*
 * When a field is chosen, its id is added as a new column unless the template's columns already
 * contain it. The columns are then set on the template, the selector is closed, the editor is
 * refreshed and its window repacked.
 */
package scanner.sidecar.vehicle;

import java.awt.Window;

import javax.swing.SwingUtilities;

import scanner.Column;
import scanner.Columns;
import scanner.sidecar.vehicle.fields.selector.FieldSelectorModel;

/**
 * A field chosen in the selector becomes the template's last column; the editor fits it.
 */
public class FieldSelectionListener
{
   final VehicleColumnsPanel owner;
   final FieldSelectorModel model;

   FieldSelectionListener(VehicleColumnsPanel owner, FieldSelectorModel model)
   {
      this.owner = owner;
      this.model = model;
   }

   public void fieldSelected(int columnId)
   {
      Columns columns = owner.getTemplate().getColumns().copy();
      // A field that is already a column is not added again, but the columns are still set back,
      // the selector still closes and the editor still refreshes.
      if (!columns.contains(columnId))
         columns.add(new Column(columnId));
      owner.getTemplate().setColumns(columns);
      VehicleColumnsPanel.selectorOf(owner).dispose();
      owner.refresh();
      Window window = SwingUtilities.getWindowAncestor(owner);
      if (window != null)
         window.pack();
   }
}
