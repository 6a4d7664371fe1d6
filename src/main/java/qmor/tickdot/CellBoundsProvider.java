package qmor.tickdot;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import jtable.basic.OrderTable;

/**
 * A row that knows the bounds of its cell under a mouse event.
 */
public interface CellBoundsProvider
{
	Rectangle getCellRect2(OrderTable table, MouseEvent event, HitTarget target);
}
