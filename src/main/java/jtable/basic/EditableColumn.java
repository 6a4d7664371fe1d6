/*
 * Base class for editable columns bound to a row type T. The Object-typed entry points cast the
 * row to T and forward to typed hooks, so subclasses only implement prepareRenderer and applyValue
 * on typed rows. The defaults give width 0, the shared text renderer and cell editor, no tooltips,
 * column type 0 and not required.
 */
package jtable.basic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jclient.TableRow;

public abstract class EditableColumn<T extends TableRow> extends ShowableColumn
{
	public int getDefaultWidth() { return 0; }

	public TableCellRenderer getRenderer( OrderTable table) { return TextRenderer.DEFAULT_RENDERER; }

	/**
	 * T is erased to TableRow, so a row that is not a TableRow fails here with a
	 * ClassCastException.
	 */
	@SuppressWarnings( "unchecked")
	public boolean isEditable( OrderTable table, Object item) { return isEditable( table, (T) item); }

	/** Rows of the column's type are editable unless the column says otherwise. */
	public boolean isEditable( OrderTable table, T item) { return true; }

	/**
	 * The untyped signature has hasFocus before rowSelected, so the two flags are swapped on
	 * purpose to match the typed method's isSelected, hasFocus order.
	 */
	@SuppressWarnings( "unchecked")
	public void prepareRenderer( OrderTable table, Object r, Component component, boolean hasFocus, boolean rowSelected) { prepareRenderer( table, (T) r, component, rowSelected, hasFocus); }

	public abstract void prepareRenderer( OrderTable table, T row, Component renderer, boolean isSelected, boolean hasFocus);

	/** Loads the row's value into the editor component before an edit. */
	public void prepareEditor( OrderTable table, T row, Component editor, boolean isSelected) { }

	@SuppressWarnings( "unchecked")
	public void setValue( OrderTable table, Object editedItem, Object actualValue) { applyValue( table, (T) editedItem, actualValue); }

	/** Stores the edited value in the row. */
	public abstract void applyValue( OrderTable table, T row, Object value);

	public TableCellEditor getEditor( OrderTable table, Object r) { return MiscCellEditor.DEFAULT_EDITOR; }

	public String getTooltip( OrderTable table) { return null; }

	public String getCellTooltip( OrderTable table, Object r, MouseEvent event) { return null; }

	public int getColumnType() { return 0; }

	public boolean isRequired() { return false; }
}
