/*
 * Holds a sidecar's scan setup and turns it into one pipe-separated line and back through encode
 * and decode. Most setters store the copy() of the given list and mark the template modified.
 * copyFrom moves every setting except the id and the modified flag. Columns carry the display type
 * and sorts; getSorts flattens them, and applySettings prunes them against the fields a product
 * offers.
 */
package scanner.sidecar.vehicle;

import java.util.List;

import jutils.ArString;

import scanner.AdvancedFilter;
import scanner.Column;
import scanner.Columns;
import scanner.DisplayType;
import scanner.Scan;
import scanner.ScanField;
import scanner.filter.AbstractFilter;
import scanner.filter.RangeFilter;

/**
 * What a sidecar scans: the product type, instruments and locations, the columns with their display
 * and sorts, and the filters; stored under its id.
 */
public class SidecarScannerTemplate
{
   public static int controlFlag;

   private int id;
   private String productType = "STK";
   private ArString instruments = new ArString();
   private ArString locations = new ArString();
   private ArString symbols = new ArString();
   private ArString exchanges = new ArString();
   private Columns columns = new Columns();
   private final Scan scan = new Scan();
   /**
    * -1 stands for no chart column. The chart column is stored by id, so it follows whatever
    * column with that id the current columns hold.
    */
   private int chartColumnId = -1;
   private boolean autoCreated;
   /**
    * Set by the content setters. setSortOrderSwapped and setChartColumn leave it alone, copyFrom
    * never touches it, and decode leaves it false.
    */
   private boolean modified;
   private boolean sortOrderSwapped;
   private boolean chartSortApplied;
   private boolean chartReplacedBySort;
   private boolean dynamic;

   public int getId()
   {
      return id;
   }

   public void setId(int id)
   {
      this.id = id;
   }

   public boolean isProxy()
   {
      return false;
   }

   /** A template nobody has picked instruments for yet. */
   public boolean isDefault()
   {
      return instruments.isEmpty();
   }

   public String getProductType()
   {
      return productType;
   }

   public void setProductType(String productType)
   {
      this.productType = productType;
      modified = true;
   }

   /** The name of the column filter that limits the fields offered: the product type's. */
   public String getColumnSource()
   {
      return productType;
   }

   public ArString getInstruments()
   {
      return instruments;
   }

   public void setInstruments(ArString instruments)
   {
      this.instruments = instruments.copy();
      modified = true;
   }

   public ArString getLocations()
   {
      return locations;
   }

   public void setLocations(ArString locations)
   {
      this.locations = locations.copy();
      modified = true;
   }

   /** The exchanges the rows must trade on; none: any. */
   public ArString getExchanges()
   {
      return exchanges;
   }

   public void setExchanges(ArString exchanges)
   {
      this.exchanges = exchanges.copy();
      modified = true;
   }

   public ArString getSymbols()
   {
      return symbols;
   }

   public void setSymbols(ArString symbols)
   {
      this.symbols = symbols.copy();
      modified = true;
   }

   public Columns getColumns()
   {
      return columns;
   }

   public void setColumns(Columns columns)
   {
      // Unlike the list setters, this keeps the caller's Columns object itself, so later edits to
      // that object change this template.
      this.columns = columns;
      modified = true;
   }

   /** Without columns of its own, a template takes the layout's. */
   public boolean useLayoutDefaults()
   {
      return columns.isEmpty();
   }

   /**
    * Drops the columns whose field the product does not offer, and the sorts of fields it cannot
    * sort by.
    */
   public void applySettings(List<ScanField> fields)
   {
      // Keeps the template's column order, and drops a column whose id matches no field. The kept
      // Column objects are changed in place, so an unsortable one loses its sorts for any other
      // holder of it too.
      Columns kept = new Columns();
      for (Column column : columns)
      {
         for (ScanField field : fields)
         {
            if (field.getId() == column.getId())
            {
               if (!field.isSortable())
                  column.setSortList(null);
               kept.add(column);
            }
         }
      }
      columns = kept;
   }

   /** The sorts of all columns, in column order; swapped, in the opposite order. */
   public ScannerSortList getSorts()
   {
      // Example: column A with sorts [A DESC] and column B with [B ASC] give [A DESC, B ASC]; when
      // swapped, they give [B ASC, A DESC]. The whole flattened list is reversed, not each
      // column's part.
      ScannerSortList sorts = new ScannerSortList();
      for (Column column : columns)
         sorts.addAll(column.getSortList());
      if (sortOrderSwapped)
         java.util.Collections.reverse(sorts);
      return sorts;
   }

   public boolean isSortOrderSwapped()
   {
      return sortOrderSwapped;
   }

   public void setSortOrderSwapped(boolean swapped)
   {
      sortOrderSwapped = swapped;
   }

   public Scan getScan()
   {
      return scan;
   }

   public void setAdvancedFilter(AdvancedFilter filter)
   {
      scan.setAdvancedFilter(filter);
      modified = true;
   }

   /** The column whose values the inside chart shows, or null. */
   public Column getChartColumn()
   {
      return columns.findById(chartColumnId);
   }

   public void setChartColumn(Column column)
   {
      chartColumnId = column == null ? -1 : column.getId();
   }

   /** Bar charts are off while no column shows bars. */
   public boolean isBarChartDisabled()
   {
      // With no columns at all the loop never returns false, so bar charts count as disabled.
      for (Column column : columns)
         if (column.getDisplayType().enableInsideChart())
            return false;
      return true;
   }

   public void setChartSortApplied(boolean applied)
   {
      chartSortApplied = applied;
   }

   public void setChartReplacedBySort(boolean replaced)
   {
      chartReplacedBySort = replaced;
   }

   public void setModified(boolean modified)
   {
      this.modified = modified;
   }

   public boolean isModified()
   {
      return modified;
   }

   public void setAutoCreated(boolean autoCreated)
   {
      this.autoCreated = autoCreated;
   }

   /** Dynamic templates follow a list of symbols. */
   public boolean isDynamic()
   {
      return dynamic;
   }

   /** Sidecar templates always scan live data. */
   public boolean isLive()
   {
      return true;
   }

   /** Takes everything of the other template but its id. */
   public void copyFrom(SidecarScannerTemplate other)
   {
      // Neither the id nor modified is copied, so a proxy keeps its own id and the target's
      // modified flag stays as it was.
      productType = other.productType;
      instruments = other.instruments.copy();
      locations = other.locations.copy();
      symbols = other.symbols.copy();
      exchanges = other.exchanges.copy();
      columns = other.columns.copy();
      scan.setAdvancedFilter(other.scan.getAdvancedFilter());
      chartColumnId = other.chartColumnId;
      sortOrderSwapped = other.sortOrderSwapped;
      chartSortApplied = other.chartSortApplied;
      chartReplacedBySort = other.chartReplacedBySort;
      dynamic = other.dynamic;
      autoCreated = other.autoCreated;
   }

   /**
    * One line: product|instruments|locations|columns|filters|chart column|flags|exchanges; columns as
    * id/display/sort+sort, lists comma-separated.
    */
   public String encode()
   {
      // Example: product STK, instruments A and B, no locations, and one column with id 5, display
      // T and sorts DESC then ASC. With no filters, no chart column and the sort order swapped,
      // this gives STK|A,B||5/T/DESC+ASC+||-1|S|.
      StringBuilder cols = new StringBuilder();
      for (Column column : columns)
      {
         if (cols.length() > 0)
            cols.append(',');
         cols.append(column.getId()).append('/').append(column.getDisplayType().name()).append('/');
         // Each sort ends with '+', which leaves a trailing '+' that decode drops as an empty
         // item.
         for (ScannerSort sort : column.getSortList())
            cols.append(sort.getSortType().name()).append('+');
      }
      StringBuilder filters = new StringBuilder();
      for (AbstractFilter filter : scan.getAdvancedFilter().values())
      {
         if (filters.length() > 0)
            filters.append(',');
         filters.append(filter.encode());
      }
      return productType + "|" + String.join(",", instruments) + "|" + String.join(",", locations) + "|" + cols + "|" + filters
         + "|" + chartColumnId + "|" + (sortOrderSwapped ? "S" : "") + (autoCreated ? "A" : "") + (dynamic ? "D" : "") + "|" + String.join(",", exchanges);
   }

   public static SidecarScannerTemplate decode(int id, String text)
   {
      // The -1 limit keeps trailing empty parts, so a line ending in empty flags and empty
      // exchanges still yields the eight parts the indexes below need. Fewer than eight parts
      // throws.
      String[] parts = text.split("\\|", -1);
      SidecarScannerTemplate template = new SidecarScannerTemplate();
      template.id = id;
      template.productType = parts[0];
      template.instruments = split(parts[1]);
      template.locations = split(parts[2]);
      for (String col : split(parts[3]))
      {
         // The -1 limit is used again, so a column without sorts, such as 5/T/, keeps its empty
         // third field.
         String[] fields = col.split("/", -1);
         Column column = new Column(Integer.parseInt(fields[0]));
         column.setDisplayType(DisplayType.valueOf(fields[1]));
         ScannerSortList sorts = new ScannerSortList();
         // Turns DESC+ASC+ into DESC,ASC, which split reads as DESC then ASC. Each sort is keyed
         // by the column's key.
         for (String type : split(fields[2].replace('+', ',')))
            sorts.add(new ScannerSort(column.getKey(), SortType.valueOf(type)));
         column.setSortList(sorts);
         template.columns.add(column);
      }
      AdvancedFilter filter = new AdvancedFilter();
      for (String encoded : split(parts[4]))
      {
         // Every stored filter is read back as a RangeFilter and keyed by its own key.
         RangeFilter range = RangeFilter.decode(encoded);
         filter.put(range.getKey(), range);
      }
      template.scan.setAdvancedFilter(filter);
      template.chartColumnId = Integer.parseInt(parts[5]);
      // The flag letters are tested separately, so any order or combination works: SD means
      // swapped and dynamic.
      template.sortOrderSwapped = parts[6].contains("S");
      template.autoCreated = parts[6].contains("A");
      template.dynamic = parts[6].contains("D");
      template.exchanges = split(parts[7]);
      return template;
   }

   /**
    * Drops empty items, so an empty string gives an empty list, and doubled or trailing commas add
    * nothing.
    */
   private static ArString split(String text)
   {
      ArString result = new ArString();
      for (String item : text.split(","))
         if (!item.isEmpty())
            result.add(item);
      return result;
   }
}
