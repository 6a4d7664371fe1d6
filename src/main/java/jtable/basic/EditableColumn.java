package jtable.basic;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Defaults for columns that are editable in every row, use the shared text renderer and editor,
 * and have no tooltips. Width and column type are 0 unless overridden.
 */
public abstract class EditableColumn extends ShowableColumn
{
	public int getDefaultWidth() { return 0; }

	public TableCellRenderer getRenderer( OrderTable table) { return TextRenderer.DEFAULT_RENDERER; }

	public boolean isEditable( OrderTable table, Object item) { return true; }

	public TableCellEditor getEditor( OrderTable table, Object r) { return MiscCellEditor.DEFAULT_EDITOR; }

	public String getTooltip( OrderTable table) { return null; }

	public String getCellTooltip( OrderTable table, Object r, MouseEvent event) { return null; }

	public int getColumnType() { return 0; }

	public boolean isRequired() { return false; }
}
