/*
 * GradientPalette variant that draws level 1 as neutral white; all other levels use the parent's
 * shades.
 */
package scanner.sidecar.gradient;

class ShiftedPalette extends GradientPalette {

	ShiftedPalette(int count, int min, int max, int offset) {
		super(count, min, max, offset);
	}

	@Override
	public GradientColor getColor(int value) {
		if (value == 1) {
			return GradientColor.NEUTRAL;
		} else {
			return super.getColor(value);
		}
	}
}
