package scanner.sidecar.vehicle;

import scanner.Columns;

/**
 * A row dragged to another place moves its column there in the template.
 */
class ColumnEditorListener implements ColumnMoveListener
{
   final VehicleColumnsPanel owner;
   final ColumnTableModel model;

   ColumnEditorListener(VehicleColumnsPanel owner, ColumnTableModel model)
   {
      this.owner = owner;
      this.model = model;
   }

   public void columnMoved(int columnId, int index)
   {
      Columns columns = model.getTemplate().getColumns().copy();
      columns.moveTo(columnId, index);
      model.getTemplate().setColumns(columns);
   }
}
