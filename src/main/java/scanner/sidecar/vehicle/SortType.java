package scanner.sidecar.vehicle;

/**
 * The sort a column applies: none, ascending, descending, or both (the top and the bottom rows).
 */
public enum SortType
{
   NO_SORT("None"),
   ASC("Asc"),
   DESC("Desc"),
   BOTH("Both");

   private final String text;

   SortType(String text)
   {
      this.text = text;
   }

   @Override
   public String toString()
   {
      return text;
   }
}
