/*
 * Sorts columns for the extended entry line. Columns whose id is in ExtendedOrderEditor.COLUMN_IDS
 * come first, in that list's order, and the rest follow by their own position.
 */
package trader.extendedentry;

import java.util.Comparator;

import jcolumn.Column;

class ColumnComparator
  implements Comparator
  {
  public int compareColumns(final Column c1,
                            final Column c2)
    {
    final int i1 = ExtendedOrderEditor.COLUMN_IDS.indexOf(c1.getId());
    final int i2 = ExtendedOrderEditor.COLUMN_IDS.indexOf(c2.getId());

    // Example: ids found at indexes 2 and 0 give 2 - 0 = 2, so the second column sorts first. An
    // unlisted column always sorts after a listed one.
    if (i1 >= 0 && i2 >= 0) return i1 - i2;

    if (i1 >= 0) return -1;
    if (i2 >= 0) return +1;

    return c1.getPosition() - c2.getPosition();
    }

  public int compare(Object o1, Object o2)
    { return compareColumns((Column)o1, (Column)o2); }
  }
