package jtable.basic;

import java.util.ArrayList;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** The columns of an OrderTable, in their model order. */
public class ColumnList extends ArrayList<IColumn>
{
	/** A column model with a column per column of the list (withHidden: also those not shown), at its model index. */
	public TableColumnModel toColumnModel( boolean withHidden)
	{
		TableColumnModel model= new DefaultTableColumnModel();
		for( int i= 0; i < size(); i++)
		{
			IColumn column= get( i);
			if( !withHidden && !column.shown())
				continue;
			TableColumn tableColumn= new TableColumn( i, column.getDefaultWidth());
			tableColumn.setHeaderValue( column.getHeaderText());
			if( column instanceof FixedWidthColumn)
			{
				tableColumn.setMinWidth( ((FixedWidthColumn) column).getMinWidth());
				tableColumn.setMaxWidth( ((FixedWidthColumn) column).getMaxWidth());
				tableColumn.setPreferredWidth( ((FixedWidthColumn) column).getMaxWidth());
			}
			model.addColumn( tableColumn);
		}
		return model;
	}

	/** The column of the id; null for none. */
	public jcolumn.Column findColumn( int id)
	{
		for( IColumn column : this)
		{
			if( column instanceof jcolumn.Column && ((jcolumn.Column)column).getId() == id)
				return (jcolumn.Column)column;
		}
		return null;
	}

	/** Moves the column to the index. */
	public void moveColumn( IColumn column, int index)
	{
		remove( column);
		add( Math.min( index, size()), column);
	}

	/** The list takes the columns of the other, in its order. */
	public void copyFrom( ColumnList other)
	{
		if( other == this)
			return;
		clear();
		addAll( other);
	}

	/** The columns forget the widths their table gave them, and take their preferred widths again. */
	public void refreshWidths()
	{
		for( IColumn column : this)
		{
			if( column instanceof jcolumn.Column)
				((jcolumn.Column)column).setWidth( 0);
		}
	}
}
