package jcolumn.sort;

import jclient.TableRow;

/**
 * Orders two rows of a table; the direction is 1 for ascending and -1 for descending.
 */
public interface RowComparator
{
	int compare( TableRow first, TableRow second, int direction);
}
