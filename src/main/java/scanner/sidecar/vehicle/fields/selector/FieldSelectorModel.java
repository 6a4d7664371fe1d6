package scanner.sidecar.vehicle.fields.selector;

import java.util.ArrayList;
import java.util.List;

import jcolumn.Column;
import jcolumn.Columns;

/**
 * The fields a selector offers, and the text that narrows them.
 */
public class FieldSelectorModel
{
   private final List<SelectorCell> cells = new ArrayList<SelectorCell>();
   private String filterText = "";

   private FieldSelectorModel()
   {
   }

   public static FieldSelectorModel create(Columns fields)
   {
      FieldSelectorModel model = new FieldSelectorModel();
      for (Column column : fields)
         model.cells.add(new SelectorCell(column.getId()));
      return model;
   }

   public void setFilterText(String text)
   {
      filterText = text == null ? "" : text;
   }

   /** The cells whose title holds the filter text, ignoring case. */
   public List<SelectorCell> getCells(SelectorDataSource dataSource)
   {
      List<SelectorCell> result = new ArrayList<SelectorCell>();
      for (SelectorCell cell : cells)
         if (dataSource.getColumnTitle(cell).toLowerCase().contains(filterText.toLowerCase()))
            result.add(cell);
      return result;
   }
}
