package obtator.trader.common;

import java.awt.Color;

import javax.swing.UIManager;

/** The colours of the look the program runs in. */
public class ThemeColors
{
	/** The background of panels. */
	public static Color background()
	{
		return UIManager.getColor("Panel.background");
	}
}
