package trader.common.data.table;

import jclient.TableRow;

/** Picks the rows that a table shows. */
public interface TableFilter
{
	boolean accepts(TableRow row);
}
