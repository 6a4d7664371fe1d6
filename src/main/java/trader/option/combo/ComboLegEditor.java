package trader.option.combo;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import jclient.ClientContext;

import jsecdef.SecDef;

/**
 * Edits the legs' cells. A leg's option is picked from the leg's choices, which show in a popup under its cell; the
 * other cells are edited by their column's own editor.
 */
class ComboLegEditor extends AbstractCellEditor implements TableCellEditor
{
	private final ComboManager manager;
	private final JLabel label = new JLabel();
	private final CellEditorListener forward = new CellEditorListener()
	{
		public void editingStopped(ChangeEvent e)
		{
			fireEditingStopped();
		}

		public void editingCanceled(ChangeEvent e)
		{
			fireEditingCanceled();
		}
	};
	private ComboPopup popup;
	private TableCellEditor delegate;
	private ComboLeg leg;
	private Object value;

	ComboLegEditor(ComboManager manager)
	{
		this.manager = manager;
	}

	/** Binds the editor to the leg and offers its choices; a null leg closes the choices and frees the cell's editor. */
	void bind(ComboLeg leg, ComboLegModel model)
	{
		if(popup != null)
			popup.close();
		popup = null;
		if(delegate != null)
			delegate.removeCellEditorListener(forward);
		delegate = null;
		this.leg = leg;
		if(leg == null)
			return;
		model.updateLeg(leg);
		popup = new ComboPopup();
		for(SecDef candidate : (List<SecDef>) leg.getCandidates())
			new ComboRowHolder(manager, new ComboSelection(ClientContext.getInstance().getResolver().resolve(candidate)), popup);
	}

	/** The picked option ends the edit. */
	void setValue(Object value)
	{
		this.value = value;
		stopCellEditing();
	}

	public Object getCellEditorValue()
	{
		return delegate != null ? delegate.getCellEditorValue() : value;
	}

	@Override
	public boolean stopCellEditing()
	{
		return delegate != null ? delegate.stopCellEditing() : super.stopCellEditing();
	}

	@Override
	public void cancelCellEditing()
	{
		if(delegate != null)
			delegate.cancelCellEditing();
		else
			super.cancelCellEditing();
	}

	public Component getTableCellEditorComponent(JTable table, Object row, boolean isSelected, int rowIdx, int colIdx)
	{
		ComboLegModel model = (ComboLegModel) table.getModel();
		TableCellEditor own = model.getColumnAt(table.convertColumnIndexToModel(colIdx), rowIdx).getEditor(null, row);
		if(own != null && own != this)
		{
			bind(null, null);
			delegate = own;
			delegate.addCellEditorListener(forward);
			return delegate.getTableCellEditorComponent(table, row, isSelected, rowIdx, colIdx);
		}
		bind((ComboLeg) row, model);
		value = leg.getSecurity();
		label.setText(OptionComboLayout.describe(leg.getSecurity()));
		final ComboPopup shown = popup;
		SwingUtilities.invokeLater(() -> {
			if(shown == popup && label.isShowing())
				shown.show(label, 0, label.getHeight());
		});
		return label;
	}
}
