package trader.common.quote;

import java.awt.event.MouseEvent;

/**
 * The quote an order window takes prices from: a release of the mouse over the window's table tells it where.
 */
public interface Quote
{
	void onMouseReleased(MouseEvent event);
}
