package qmor;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * The component that a popup opened from a table cell is anchored to: one transparent child of the table, moved over
 * the cell at the point.
 */
public class TableAnchor
{
	private static final String ANCHOR_PROPERTY= "TableAnchor";

	public static Component componentAt(JTable table, Point point)
	{
		JComponent anchor= (JComponent) table.getClientProperty(ANCHOR_PROPERTY);
		if(anchor == null)
		{
			anchor= new JComponent() {};
			anchor.setOpaque(false);
			anchor.setName(ANCHOR_PROPERTY);
			table.putClientProperty(ANCHOR_PROPERTY, anchor);
			table.add(anchor);
		}
		int row= table.rowAtPoint(point);
		int column= table.columnAtPoint(point);
		Rectangle cell= row < 0 || column < 0 ? new Rectangle(point.x, point.y, 1, table.getRowHeight()) : table.getCellRect(row, column, false);
		anchor.setBounds(cell);
		return anchor;
	}
}
