package scanner.sidecar.vehicle;

/**
 * The template of a column editor; its filter panels fit the editor's window once one is selected.
 */
class ColumnTableModel extends TemplateHolder
{
   final VehicleColumnsPanel owner;

   ColumnTableModel(VehicleColumnsPanel owner)
   {
      super(owner.getTemplate());
      this.owner = owner;
      getSelector().addPackListener(new WindowPacker(owner, this));
   }
}
