/*
 * Supplies the set of columns that the extended order editor lays out in its flow line.
 */
package trader.extendedentry;

import java.util.Set;

public interface ColumnSource
{
  public Set getColumns();
}
