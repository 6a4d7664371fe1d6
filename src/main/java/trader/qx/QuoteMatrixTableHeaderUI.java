/*
 * Gives table headers a dark background and light grey text. After the normal header paint, it
 * draws an orange triangle near the right edge of each column that a ScannerTable's sort handler
 * reports as sorted: pointing down when descending, up when ascending.
 */
package trader.qx;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;

import jcolumn.sort.SortContext;
import jcolumn.sort.SortHandler;
import jcolumn.sort.SortableColumn;

import jtable.basic.IColumn;
import jtable.basic.OrderTable;

import scanner.ScannerTable;

/**
 * The dark header of the quote matrix tables; a column the table is sorted by gets an arrow
 * pointing the way it is sorted.
 */
public class QuoteMatrixTableHeaderUI extends BasicTableHeaderUI
{
	@Override
	public void installUI(JComponent c)
	{
		super.installUI(c);
		c.setBackground(QuoteMatrixColors.PANEL_BACKGROUND);
		c.setForeground(Color.LIGHT_GRAY);
	}

	@Override
	public void paint(Graphics g, JComponent c)
	{
		super.paint(g, c);
		JTable table= header.getTable();
		// Other tables, and scanner tables without a sort handler, get only the plain header.
		if (!(table instanceof ScannerTable) || ((ScannerTable) table).getSortHandler() == null)
			return;
		SortHandler handler= ((ScannerTable) table).getSortHandler();
		for (int i= 0; i < table.getColumnCount(); i++)
		{
			// The view index is converted so the arrow follows a column that was moved; the cast
			// needs the table model to be an OrderTable.
			IColumn column= ((OrderTable) table.getModel()).getColumn(table.convertColumnIndexToModel(i));
			if (!(column instanceof SortableColumn))
				continue;
			SortableColumn sortable= (SortableColumn) column;
			if (!handler.forColumn(SortContext.HEADER, sortable).isSorted(sortable))
				continue;
			Rectangle cell= header.getHeaderRect(i);
			// The arrow sits 10 pixels left of the cell's right edge, vertically centred; e.g. a
			// cell at x 100 and y 0, width 80, height 20 gives (170, 10), so the triangle spans x
			// 166 to 174 and y 8 to 13.
			int x= cell.x + cell.width - 10;
			int y= cell.y + cell.height / 2;
			g.setColor(Color.ORANGE);
			if (handler.isDescending())
				g.fillPolygon(new int[] { x - 4, x + 4, x }, new int[] { y - 2, y - 2, y + 3 }, 3);
			else
				g.fillPolygon(new int[] { x - 4, x + 4, x }, new int[] { y + 3, y + 3, y - 2 }, 3);
		}
	}
}
