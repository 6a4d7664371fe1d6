package jtable.basic;

/** A column of an OrderTable, as the table's column list holds it. */
public interface ColumnBase
{
	/** What finishes the column's painted cells; none by default. */
	default CellDecorator getDecorator()
	{
		return CellDecorator.NONE;
	}
}
