package jtable.basic;

import java.awt.event.MouseEvent;

/**
 * A column whose cells' tooltips depend on where the mouse is.
 */
public interface CellTooltipProvider
{
	String getTooltipFor( OrderTable model, Object row, MouseEvent event);
}
