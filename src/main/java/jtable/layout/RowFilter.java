package jtable.layout;

import trader.common.data.table.TableFilter;

/**
 * A filter made of the rows of a table layout; a table model takes it as its table filter.
 */
public interface RowFilter extends TableFilter
{
}
