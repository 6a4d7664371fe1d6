package trader.qx;

import java.awt.Font;

import jclient.ClientContext;

/**
 * Sizes of the quote matrix pages, which follow the program's font.
 */
public class QuoteMatrixConfig
{
	/** The font at the size of the program's font. */
	public static Font scaleFont(Font font)
	{
		return font.deriveFont((float) ClientContext.getInstance().getBaseFont().getSize());
	}
}
