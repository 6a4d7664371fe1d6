/*
 * Signed palette variant whose level 1 is neutral, so only levels 2 and up show green.
 */
package scanner.sidecar.gradient;

class NeutralSignedPalette extends SignedPalette {

	NeutralSignedPalette(int count) {
		super(count);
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
