/*
 * Maps signed levels to shades: positive levels to greens, negative levels to reds of the same
 * brightness, and 0 or out-of-range levels to neutral white.
 */
package scanner.sidecar.gradient;

import java.awt.Color;

public class GradientPalette {
	public static int sentinel;

	private final GradientColor[] positiveColors;
	private final GradientColor[] negativeColors;
	private int levels;

	public GradientPalette(int count) {
		this(count, 60, 255, 30);
	}

	public GradientPalette(int count, int min, int max, int offset) {
		this.levels = count;
		positiveColors = new GradientColor[count];
		negativeColors = new GradientColor[count];
		// Expects a count of at least 2. With the defaults and count 4, step = (255 - 30 - 60) / 3
		// = 55, which gives shades 60, 115, 170 and 255, with the top level forced to max.
		int step = (max - offset - min) / (count - 1);
		for (int k = count - 1; k >= 0; k--) {
			int v = min + step * k;
			if (k == count - 1) {
				v = max;
			}
			positiveColors[k] = new GradientColor(new Color(0, v, 0));
			negativeColors[k] = new GradientColor(new Color(v, 0, 0));
		}
	}

	public GradientColor getColor(int value) {
		// Levels run from -levels to levels; for 4 levels, 2 gives green 115, -4 gives red 255,
		// and 5 gives neutral.
		if (value > levels || value < -1 * levels) {
			return GradientColor.NEUTRAL;
		}
		if (value >= 1) {
			return positiveColors[value - 1];
		} else if (value == 0) {
			return GradientColor.NEUTRAL;
		}
		return negativeColors[Math.abs(value) - 1];
	}
}
