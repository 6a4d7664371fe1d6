package trader.option.combo;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jtable.basic.RowTableModel;

/**
 * The leg table: its cells are drawn and edited by their columns, which the leg model hands out.
 */
class ComboTable extends JTable
{
	private final ComboLegModel legs;

	ComboTable(RowTableModel model, ComboLegModel legs)
	{
		super(model);
		this.legs = legs;
		setAutoCreateColumnsFromModel(false);
		getTableHeader().setReorderingAllowed(!legs.getLayout().isLocked());
		setRowHeight(legs.getLayout().isCompact() ? 18 : 22);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		new ComboTableHandler(this);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		return legs.getCellRenderer(row, convertColumnIndexToModel(column));
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		Component component = super.prepareRenderer(renderer, row, column);
		legs.customizeRenderer(this, component, row, convertColumnIndexToModel(column), isCellSelected(row, column), false);
		return component;
	}

	/** The editor starts from the leg's value, which the column loads into it. */
	@Override
	public Component prepareEditor(TableCellEditor editor, int row, int column)
	{
		Component component = super.prepareEditor(editor, row, column);
		int modelColumn = convertColumnIndexToModel(column);
		legs.getColumnAt(modelColumn, row).prepareEditor(null, legs.getRowObject(row, modelColumn), component, true);
		return component;
	}

	/** Every cell of the legs is edited through the window's leg editor. */
	@Override
	public TableCellEditor getCellEditor(int row, int column)
	{
		return ComboLegModel.getLayout(legs).getLegEditor();
	}
}
