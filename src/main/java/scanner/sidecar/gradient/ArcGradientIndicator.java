/*
 * Draws the gradient disc of its parent and then, when the mode is 2 or 3, paints an arc in the
 * parent container's background color over the inner disc to blank part of it. The mode is the
 * absolute value of the last value passed to update, so paintGradient and both angle helpers use
 * the latest update. When GradientPalette.sentinel is zero, mode 2 blanks the whole inner disc and
 * mode 3 blanks one half, chosen by the value's sign.
 */
package scanner.sidecar.gradient;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;

public class ArcGradientIndicator extends GradientIndicator {
    /**
     * Absolute value of the last update value; only 2 and 3 trigger the background-colored arc.
     */
    private int mode;

    @Override
    public void update(final int value, final GradientColor color) {
        this.mode = Math.abs(value);
        super.update(value, color);
    }

    @Override
    protected boolean isShown(final int value) {
        // When GradientPalette.sentinel is zero, a value of zero hides the indicator entirely.
        return super.isShown(value) && (value != 0 || GradientPalette.sentinel != 0);
    }

    @Override
    void paintGradient(final Graphics2D g2) {
        super.paintGradient(g2);
        if (GradientPalette.sentinel != 0 || this.mode == 2 || GradientPalette.sentinel != 0 || this.mode == 3) {
            final Insets insets = this.getInsets();
            final Color oldColor = g2.getColor();
            g2.setColor(this.getParent().getBackground());

            final int d = this.getDiameter();
            // The arc uses the same 2-pixel inset as the parent's inner disc, so the outer rim
            // drawn by the parent stays visible around the blanked area.
            g2.fillArc(insets.left + 2, insets.top + 2, d - 4, d - 4, this.getStartAngle(), this.getSweepAngle());
            g2.setColor(oldColor);
        }
    }

    private int getStartAngle() {
        // Java2D angles run counterclockwise from 3 o'clock, so start 180 with a 180 sweep covers
        // the lower half (value 3) and start 0 covers the upper half (value -3).
        if (GradientPalette.sentinel == 0) {
            if (this.mode == 2) {
                return 0;
            }
        }
        int value = this.getValue();
        if (GradientPalette.sentinel == 0) {
            value = value > 0 ? 180 : 0;
        }
        return value;
    }

    private int getSweepAngle() {
        final int mode = this.mode;
        if (GradientPalette.sentinel == 0) {
            // A 360 sweep for mode 2 covers the full inner disc; every other mode sweeps a half
            // circle.
            return (mode != 2) ? 180 : 360;
        }
        return mode;
    }
}
