package jtable.basic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Follows the edits of a table's cells: told when an edit ended, with the editor it used.
 */
public class EditorHandler implements PropertyChangeListener
{
	/** The editor of the edit that ended last. */
	protected TableCellEditor editor;

	public EditorHandler(JComponent table)
	{
		table.addPropertyChangeListener("tableCellEditor", this);
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		if(event.getNewValue() != null || event.getOldValue() == null)
			return;
		editor= (TableCellEditor) event.getOldValue();
		onEditingChanged((JTable) event.getSource(), false, true);
	}

	/** editing: an edit is in progress (after an end, none); hadEditor: an edit was in progress before. */
	protected void onEditingChanged(JTable table, boolean editing, boolean hadEditor)
	{
	}
}
