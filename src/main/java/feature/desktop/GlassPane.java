package feature.desktop;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The outline that the maximize animation of a docked frame moves over the main window.
 */
class GlassPane extends JComponent {

    private final DesktopInternalFrame frame;

    GlassPane(DesktopInternalFrame frame) {
        this.frame = frame;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(frame.getForeground());
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
    }

}
