package scanner.sidecar.vehicle;

import java.util.ArrayList;

/**
 * Sorts of a scan, the first one leading.
 */
public class ScannerSortList extends ArrayList<ScannerSort>
{
   /** The sorts of the column, in this list's order. */
   public ScannerSortList forColumn(String columnKey)
   {
      ScannerSortList result = new ScannerSortList();
      for (ScannerSort sort : this)
         if (sort.getColumnKey().equals(columnKey))
            result.add(sort);
      return result;
   }

   /** The first sort of the column, or null. */
   public ScannerSort findSort(String columnKey)
   {
      ScannerSortList sorts = forColumn(columnKey);
      return sorts.isEmpty() ? null : sorts.get(0);
   }

   /** The sort of this list that goes in the direction, or null. */
   public ScannerSort entryFor(SortType type)
   {
      for (ScannerSort sort : this)
         if (sort.getSortType() == type)
            return sort;
      return null;
   }

   public ScannerSortList copy()
   {
      ScannerSortList copy = new ScannerSortList();
      copy.addAll(this);
      return copy;
   }
}
