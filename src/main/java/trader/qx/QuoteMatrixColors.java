package trader.qx;

import java.awt.Color;

/**
 * Colours of the quote matrix pages and the panels that look like them.
 */
public class QuoteMatrixColors
{
	public static final Color PANEL_BACKGROUND= new Color(0x14, 0x14, 0x14);
}
