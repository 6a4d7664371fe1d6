package jtable.layout;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jcolumn.Column;
import jcolumn.Layout;

/**
 * Makes a table's column model from a layout: a column per layout column, in its order, as wide as the column asks
 * and at least as wide as its header in the context's font.
 */
public class ColumnModelFactory
{
	public TableColumnModel createColumnModel(JComponent table, Layout layout, RenderContext context)
	{
		TableColumnModel model= new DefaultTableColumnModel();
		for(int i= 0; i < layout.getColumns().size(); i++)
		{
			Column column= layout.getColumn(i);
			int headerWidth= table.getFontMetrics(context.getFont()).stringWidth(column.getHeaderText()) + 8;
			TableColumn tableColumn= new TableColumn(i, Math.max(column.getWidth(), headerWidth));
			tableColumn.setHeaderValue(column.getHeaderText());
			tableColumn.setHeaderRenderer(column.getHeaderRenderer());
			model.addColumn(tableColumn);
		}
		return model;
	}
}
