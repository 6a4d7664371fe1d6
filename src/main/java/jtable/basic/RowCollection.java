package jtable.basic;

/**
 * The row objects of a table, in order.
 */
public interface RowCollection extends Iterable<Object>
{
	int size();

	Object get(int index);
}
