/*
 * Paints a docked frame's border as nested one-pixel rectangles, with the count taken from the
 * root pane UI's border size plus one, and reports equal insets on every side.
 */
package feature.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

import veldaren.plaf.BladeRootPaneUI;

/**
 * Border of a docked frame, in the caption colour of its state; a maximized frame gets no outline.
 */
class FrameBorder implements Border {

    private final DesktopInternalFrame frame;

    FrameBorder(DesktopInternalFrame frame) {
        this.frame = frame;
    }

    private int getSize() {
        // The cast requires the frame's root pane to use BladeRootPaneUI.
        return ((BladeRootPaneUI) frame.getRootPane().getUI()).getBorderSize() + 1;
    }

    public Insets getBorderInsets(Component c) {
        int size = getSize();
        return new Insets(size, size, size, size);
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        int size = getSize();
        Color color;
        // A maximized frame is drawn in the component's own background, so its outline blends in.
        if (frame.isMaximum()) {
            color = c.getBackground();
        } else if (frame.isSelected()) {
            color = UIManager.getColor("activeCaption");
        } else {
            color = UIManager.getColor("inactiveCaption");
        }
        // Falls back to gray when the look and feel defines no such caption colour.
        g.setColor(color != null ? color : Color.GRAY);
        // Each pass insets by one pixel. With size 3 on a 100x50 border this covers 100x50, 98x48
        // and 96x46.
        for (int i = 0; i < size; i++) {
            g.drawRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1);
        }
    }

}
