package jtable.basic;

import java.awt.event.MouseEvent;

/**
 * A column that handles the mouse events of its cells; it returns the tooltip text to show, or
 * null.
 */
public interface MouseAwareColumn
{
	String processMouseEvent(OrderTable table, Object value, MouseEvent e);
}
