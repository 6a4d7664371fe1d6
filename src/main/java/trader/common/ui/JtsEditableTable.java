package trader.common.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Helpers for the program's editable tables.
 */
public class JtsEditableTable
{
	/** A left-button mouse event of the id at the point of the table, as a click there would make it. */
	public static MouseEvent mouseEvent(JTable table, int id, int x, int y)
	{
		return new MouseEvent(table, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1);
	}
}
