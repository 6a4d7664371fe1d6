package scanner.sidecar.gradient;

import jtable.basic.RowMetrics;

import scanner.sidecar.SidecarRowsMetrics;
import scanner.sidecar.SidecarScannerPanel2;

/**
 * The looks of the gradient column: the lamp's shape and the palette of its levels.
 */
public class GradientConfiguration {

    /** A look: round or half-moon lamps, and how the levels are coloured. */
    public enum Type {
        REGULAR_METRICS,
        REGULAR_HALF_MOON_METRICS,
        SIGNED_METRICS,
        NEUTRAL_METRICS,
        SHIFTED_METRICS,
        NEUTRAL_SIGNED_METRICS;

        /** Levels of the rows' values, count steps either way. */
        public RowMetrics createRowMetrics(SidecarScannerPanel2 panel, int count) {
            return new SidecarRowsMetrics(panel, count);
        }

        public GradientIndicator createGradientIndicator() {
            switch (this) {
            case REGULAR_HALF_MOON_METRICS:
                return new ArcGradientIndicator();
            case NEUTRAL_METRICS:
            case SHIFTED_METRICS:
                return new ConfiguredGradientIndicator(this);
            default:
                return new GradientIndicator();
            }
        }

        public GradientPalette createGradientIndicatorColors(int count) {
            switch (this) {
            case SIGNED_METRICS:
                return new SignedPalette(count);
            case NEUTRAL_METRICS:
                return new NeutralPalette(count, 60, 255, 30);
            case SHIFTED_METRICS:
                return new ShiftedPalette(count, 90, 255, 0);
            case NEUTRAL_SIGNED_METRICS:
                return new NeutralSignedPalette(count);
            default:
                return new GradientPalette(count);
            }
        }
    }
}
