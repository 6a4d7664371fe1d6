package jtable.basic;

/**
 * A column whose width the table never changes when it fits its columns.
 */
public interface FixedWidthColumn
{
	int getMinWidth();

	int getMaxWidth();
}
