/*
 * Panel that paints its own light-gray background, a 10-pixel edge strip at the left and a body
 * over the clip height, and then paints its child components on top. Overriding paint and calling
 * only paintComponents bypasses the usual JPanel background and border painting. Sizes come from
 * the clip bounds, so a partial repaint sizes the shapes to the dirty area.
 */
package scanner.sidecar.gradient;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import obtator.veldaren.plaf.PaintUtils;

public class ShadedPanel extends JPanel {
    private static final Color LIGHT_GRAY = new Color(0xc8, 0xc8, 0xc8);

    @Override
    public void paint(final Graphics g) {
        final Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(ShadedPanel.LIGHT_GRAY);
        PaintUtils.paintEdge(g2, 0, 0, 10, g2.getClipBounds().height);
        PaintUtils.paintBody(g2, 0, 0, g2.getClipBounds().width - 10, g2.getClipBounds().height);
        super.paintComponents(g);
    }
}
