/*
 * Pairs a field code with a sort direction. Both are fixed at construction, and two sorts compare
 * equal by value.
 */
package scanner.sidecar.vehicle;

/**
 * One sort of a scan: the column (by its field code) and the direction.
 */
public class ScannerSort
{
   private final String columnKey;
   private final SortType sortType;

   public ScannerSort(String columnKey, SortType sortType)
   {
      this.columnKey = columnKey;
      this.sortType = sortType;
   }

   public String getColumnKey()
   {
      return columnKey;
   }

   public SortType getSortType()
   {
      return sortType;
   }

   @Override
   public boolean equals(Object o)
   {
      // Key and direction must both match. A null key throws here and in hashCode.
      return o instanceof ScannerSort && ((ScannerSort)o).columnKey.equals(columnKey) && ((ScannerSort)o).sortType == sortType;
   }

   @Override
   public int hashCode()
   {
      return columnKey.hashCode() * 31 + sortType.hashCode();
   }
}
