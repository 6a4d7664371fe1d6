package obtator.jutils;

import java.awt.Color;

/** Colour helpers. */
public class ColorUtil
{
	/** A muted variant of a text colour, half way towards gray, for hints and placeholders. */
	public static Color adjust(Color color)
	{
		return new Color((color.getRed() + 128) / 2, (color.getGreen() + 128) / 2, (color.getBlue() + 128) / 2);
	}
}
