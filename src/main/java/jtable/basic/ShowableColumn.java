package jtable.basic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.table.TableCellRenderer;

import jclient.TableRow;

/**
 * Base of the table's columns: whether the column is shown, and the defaults of a column that
 * reacts to no mouse event and has no icon, colouring rule, format or header renderer of its own.
 */
public abstract class ShowableColumn implements IColumn
{
	private boolean m_shown= true;

	public boolean shown()
	{
		return m_shown;
	}

	public void setShown( boolean yes)
	{
		m_shown= yes;
	}

	public ImageIcon getIcon()
	{
		return null;
	}

	public IColumn.CellColoringRule getCellColoringRule( Object row)
	{
		return null;
	}

	public ColumnFormat getFormat()
	{
		return null;
	}

	/** Null: the table's own header renderer draws the header. */
	public TableCellRenderer getHeaderRenderer()
	{
		return null;
	}

	public void onMouseClick( OrderTable table, Object r, MouseEvent event)
	{
	}

	public void onMouseDoubleClick( OrderTable table, Object r, MouseEvent event)
	{
	}

	public void onMousePress( OrderTable table, Object r, MouseEvent event)
	{
	}

	public void onRowClick( TableRow row, OrderTable table, Object r, MouseEvent event)
	{
	}

	public void onRowDoubleClick( TableRow row, OrderTable table, Object r, MouseEvent event)
	{
	}

	public void onMouseRelease( OrderTable table, Object r, MouseEvent event)
	{
	}

	public void onMouseDrag( OrderTable table, Object r, MouseEvent event)
	{
	}

	public void onHeaderClick( TableRow row, MouseEvent event)
	{
	}

	public void updateRenderer( OrderTable table, Object r, Component component, boolean rowSelected)
	{
	}
}
