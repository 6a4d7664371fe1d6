package trader.theme;

import java.awt.Color;

/**
 * Colours of the dark trading theme.
 */
public class ThemeColors
{
	public static final Color PANEL_BACKGROUND= new Color(0x1e, 0x1e, 0x1e);
}
