package trader.common.quote;

import java.awt.event.MouseEvent;

/**
 * Hears the mouse over a window's quote: a click, or the click that asks for its menu.
 */
public interface QuoteMouseListener
{
	void onMouseEvent(MouseEvent event);
}
