/*
 * Gradient indicator that keeps the configuration type it was built for and, when
 * GradientPalette.sentinel is zero, is hidden for a value of zero.
 */
package scanner.sidecar.gradient;

class ConfiguredGradientIndicator extends GradientIndicator {
    final GradientConfiguration.Type type;

    ConfiguredGradientIndicator(GradientConfiguration.Type type) {
        this.type = type;
    }

    @Override
    protected boolean isShown(int value) {
        return super.isShown(value) && (value != 0 || GradientPalette.sentinel != 0);
    }
}
