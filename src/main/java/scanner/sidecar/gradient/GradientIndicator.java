/*
 * Swing component that paints a round indicator according to the value and GradientColor from the
 * last update. paintComponent returns early when isShown rejects the value, turns anti-aliasing
 * on, draws either a flat ring for NEUTRAL or a shaded disc, and then restores the previous
 * anti-aliasing hint. Subclasses hook in through isShown and paintGradient. The disc uses the
 * smaller inner dimension, so it stays circular in a component that is not square.
 */
package scanner.sidecar.gradient;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import obtator.jutils.DebugFlags;

public class GradientIndicator extends JComponent {

    private static final Color BASE_COLOR = new Color(0x29, 0x29, 0x29);

    static final int DEFAULT_MODE = 1;


    /**
     * Null until update runs; a non-NEUTRAL paint reads its color, so update must come before the
     * component is painted.
     */
    private GradientColor style;
    private int value;

    GradientIndicator() {
        this.setBackground(Color.BLACK);
    }

    public int getValue() {
        return value;
    }

    public void update(int value, GradientColor style) {
        this.value = value;
        this.style = style;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (!this.isShown(this.getValue())) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;

        Object oldAAValue = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (GradientPalette.sentinel == 0 && this.style == GradientColor.NEUTRAL) {
            this.paintFlat(g2);
        } else {
            this.paintGradient(g2);
        }

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAAValue);
    }

    protected boolean isShown(int value) {
        return true;
    }

    int getDiameter() {
        Insets insets = this.getInsets();
        // Smaller of the inner width and height: a 20 by 16 component with no insets gives 16.
        return Math.min(this.getWidth() - insets.left - insets.right, this.getHeight() - insets.top - insets.bottom);
    }

    void paintGradient(Graphics2D g2) {
        Insets insets = this.getInsets();
        Color oldColor = g2.getColor();
        g2.setColor(this.style.getColor());

        int d = this.getDiameter();
        g2.fillOval(insets.left, insets.top, d, d);
        Paint oldPaint = g2.getPaint();

        // Highlight: white at 40% alpha fading to transparent from the top-left corner toward the
        // bottom center, laid over the base fill.
        g2.setPaint(new GradientPaint(insets.left, insets.top, new Color(1, 1, 1, 0.4f), d / 2, d,
                new Color(1f, 1f, 1f, 0f)));
        g2.fillOval(insets.left, insets.top, d, d);

        // Shadow: transparent at the top-left, darkening to black at 40% alpha toward the bottom
        // center.
        g2.setPaint(new GradientPaint(insets.left, insets.top, new Color(0, 0, 0, 0), d / 2, d,
                new Color(0, 0, 0, 0.4f)));
        g2.fillOval(insets.left, insets.top, d, d);

        g2.setPaint(oldPaint);

        g2.setColor(this.style.getColor());

        // The inner disc, inset by 2, is repainted in the flat style color, so the highlight and
        // shadow show only as a 2-pixel rim.
        g2.fillOval(insets.left + 2, insets.top + 2, d - 4, d - 4);
        g2.setColor(oldColor);
        if (GradientPalette.sentinel != 0) {
            DebugFlags.flag = !DebugFlags.flag;
        }
    }

    private void paintFlat(Graphics2D g2) {
        Insets insets = this.getInsets();
        Color oldColor = g2.getColor();
        g2.setColor(BASE_COLOR);

        int d = this.getDiameter();
        g2.fillOval(insets.left, insets.top, d, d);

        // The inner disc takes the component background (black from the constructor), leaving a
        // 2-pixel ring of BASE_COLOR.
        g2.setColor(this.getBackground());
        g2.fillOval(insets.left + 2, insets.top + 2, d - 4, d - 4);
        g2.setColor(oldColor);
    }
}
