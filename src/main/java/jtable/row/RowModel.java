package jtable.row;

import pelbetec.selection.Context;

/**
 * The rows of a window's table, and the kind of window they are in.
 */
public interface RowModel
{
	Context getContext();
}
