/*
 * GradientPalette variant that shows level 1 as neutral white and defers every other level.
 */
package scanner.sidecar.gradient;

class NeutralPalette extends GradientPalette {

	NeutralPalette(int count, int min, int max, int offset) {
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
