/*
 * Holder for one AWT color used by the gradient palettes; NEUTRAL wraps white.
 */
package scanner.sidecar.gradient;

import java.awt.Color;

public class GradientColor {
	public static final GradientColor NEUTRAL = new GradientColor(Color.WHITE);

	private final Color color;


	public Color getColor() {
		return color;
	}

	public GradientColor(Color color) {
		this.color = color;
	}
}
