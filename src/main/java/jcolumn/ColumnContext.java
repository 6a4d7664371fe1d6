package jcolumn;

/**
 * A column as the rows it shows know it: by its id.
 */
public interface ColumnContext
{
	int getId();
}
