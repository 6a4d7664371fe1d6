/*
 * Builds the combo table's Swing column model from the base factory, then adjusts each column. A
 * column's header renderer is cleared when its layout column has none, button-order columns get a
 * blank header, and one column id gets a fixed width.
 */
package trader.option.combo;

import javax.swing.JComponent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jcolumn.ButtonOrderColumn;
import jcolumn.Column;
import jcolumn.Layout;

import jtable.layout.ColumnModelFactory;
import jtable.layout.RenderContext;

class ComboColumnModelBuilder extends ColumnModelFactory
{

	final ComboTableOwner owner;

	ComboColumnModelBuilder(ComboTableOwner comboTableOwner)
	{
		super();
		owner = comboTableOwner;
	}

	@Override
	public TableColumnModel createColumnModel(JComponent jcomponent, Layout layout, RenderContext context)
	{
		TableColumnModel tablecolumnmodel = super.createColumnModel(jcomponent, layout, context);
		// Assumes model column i matches layout column i, because the one index walks both the
		// layout list and the table column model together.
		for (int i = 0; i < layout.getColumns().size(); i++)
		{
			Column column = (Column) layout.getColumns().get(i);
			TableColumn tablecolumn = tablecolumnmodel.getColumn(i);
			if (column.getHeaderRenderer() == null)
				tablecolumn.setHeaderRenderer(null);
			boolean flag = column instanceof ButtonOrderColumn;
			if (flag)
				tablecolumn.setHeaderValue("");
            int id = column.getId();
            if(id == 3220)
            	tablecolumn.setWidth(79);
		}
		return tablecolumnmodel;
	}
}
