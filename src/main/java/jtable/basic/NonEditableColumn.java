package jtable.basic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jclient.TableRow;

/**
 * Defaults for columns that are never edited: they draw their rows through prepareRenderer into
 * the shared text renderer and have no tooltips. Width 75 unless overridden.
 */
public abstract class NonEditableColumn<T extends TableRow> extends ShowableColumn
{
	public int getDefaultWidth()
	{
		return 75;
	}

	public boolean isRequired()
	{
		return false;
	}

	public TableCellRenderer getRenderer( OrderTable table)
	{
		return TextRenderer.DEFAULT_RENDERER;
	}

	/** Draws a row of the column's type; columns of other rows draw theirs in their own prepareRenderer. */
	@SuppressWarnings( "unchecked")
	public void prepareRenderer( OrderTable table, Object r, Component component, boolean hasFocus, boolean rowSelected)
	{
		prepareRenderer( table, (T) r, component, rowSelected, hasFocus);
	}

	public void prepareRenderer( OrderTable table, T row, Component component, boolean isSelected, boolean hasFocus)
	{
	}

	public boolean isEditable( OrderTable table, Object item)
	{
		return false;
	}

	public TableCellEditor getEditor( OrderTable table, Object r)
	{
		return null;
	}

	public void setValue( OrderTable table, Object editedItem, Object actualValue)
	{
		throw new UnsupportedOperationException( getHeaderText() + " is not editable");
	}

	public String getTooltip( OrderTable table)
	{
		return null;
	}

	public String getCellTooltip( OrderTable table, Object r, MouseEvent event)
	{
		return null;
	}
}
