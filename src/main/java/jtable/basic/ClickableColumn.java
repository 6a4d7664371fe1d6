package jtable.basic;

import java.awt.event.MouseEvent;

/**
 * A column that acts on clicks into its cells.
 */
public interface ClickableColumn
{
	void onMouseClicked(OrderTable table, Object value, MouseEvent e);
}
