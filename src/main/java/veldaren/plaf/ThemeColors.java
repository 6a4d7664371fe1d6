package veldaren.plaf;

import java.awt.Color;

/**
 * The colours of the current theme for painted panels: the base and the highlight.
 */
public class ThemeColors {

	private static final ThemeColors INSTANCE = new ThemeColors();

	public static ThemeColors getInstance() {
		return INSTANCE;
	}

	public Color getBaseColor() {
		return new Color(0x30, 0x30, 0x30);
	}

	public Color getHighlightColor() {
		return new Color(0x2a, 0x4d, 0x73);
	}
}
