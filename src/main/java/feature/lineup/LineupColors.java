package feature.lineup;

import java.awt.Color;

/**
 * The colours of the lineup windows.
 */
public class LineupColors
{
	public static final Color BACKGROUND= new Color(0x26, 0x32, 0x38);
}
