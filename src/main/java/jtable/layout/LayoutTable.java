package jtable.layout;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table whose model follows a layout.
 */
public abstract class LayoutTable extends JTable
{
	protected LayoutTable(TableModel model)
	{
		super(model);
	}

	public abstract LayoutModel layoutModel();
}
