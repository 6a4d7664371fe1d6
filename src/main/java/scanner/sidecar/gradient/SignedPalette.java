/*
 * Palette that ignores level magnitude: any positive level is full green, any negative level full
 * red, and zero neutral.
 */
package scanner.sidecar.gradient;

import java.awt.Color;

public class SignedPalette extends GradientPalette {
	public static final GradientColor redColor = new GradientColor(new Color(255, 0, 0));
	public static final GradientColor greenColor = new GradientColor(new Color(0, 255, 0));


	public SignedPalette(int count) {
		super(count);
	}

	@Override
	public GradientColor getColor(int value) {
		if (value == 0) {
			return GradientColor.NEUTRAL;
		}
		// Out-of-range levels also get a color here; 9 is green, where the base palette would
		// return neutral.
		return value > 0 ? greenColor : redColor;
	}
}
