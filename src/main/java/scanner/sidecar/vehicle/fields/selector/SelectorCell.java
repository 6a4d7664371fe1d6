package scanner.sidecar.vehicle.fields.selector;

/**
 * A cell of the field selector: one field, by its column id.
 */
public class SelectorCell
{
   private final int columnId;

   public SelectorCell(int columnId)
   {
      this.columnId = columnId;
   }

   public int getColumnId()
   {
      return columnId;
   }
}
