package jtable.layout;

import jclient.TableRow;

/**
 * The kinds of row that a table shows.
 */
public interface RowTypeClass
{
	boolean contains( TableRow row);
}
