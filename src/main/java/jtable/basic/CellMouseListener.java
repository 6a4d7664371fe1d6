package jtable.basic;

import java.awt.event.MouseEvent;

/**
 * A column that hears the presses and releases of the mouse on its cells, with the table and its model.
 */
public interface CellMouseListener
{
	void mousePressed( BasicTable table, OrderTable model, Object row, MouseEvent event);

	void mouseReleased( BasicTable table, OrderTable model, Object row, MouseEvent event);
}
