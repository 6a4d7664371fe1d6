package feature.desktop;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.SwingUtilities;

import veldaren.attention.AttentionAnimator;

import jutils.Logger;

/**
 * Finds where a window dragged over the desktop pane would dock, highlights it, and places frames.
 */
public class LayoutHelper {

    private final DesktopPane pane;
    private Rectangle highlight;
    private boolean busy;

    LayoutHelper(DesktopPane pane) {
        this.pane = pane;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * True while a docked frame fills the desktop; no window docks then.
     */
    public boolean isSnapped() {
        return pane.getMaximizedFrame() != null;
    }

    Rectangle getHighlight() {
        return highlight;
    }

    /**
     * The part of the pane covered by the given screen bounds, in pane coordinates, is highlighted
     * and returned; null when the bounds miss the pane.
     */
    public Rectangle findSnapBounds(Rectangle screenBounds) {
        if (!pane.isShowing()) {
            clearHighlight();
            return null;
        }
        Point origin = new Point(0, 0);
        SwingUtilities.convertPointToScreen(origin, pane);
        Rectangle paneBounds = new Rectangle(origin, pane.getSize());
        Rectangle target = paneBounds.intersection(screenBounds);
        if (target.isEmpty()) {
            clearHighlight();
            return null;
        }
        target.translate(-origin.x, -origin.y);
        highlight = target;
        pane.repaint();
        return new Rectangle(target);
    }

    public void clearHighlight() {
        if (highlight == null) {
            return;
        }
        highlight = null;
        pane.repaint();
    }

    /**
     * Puts the frame at the bounds, kept inside the pane where it fits. With animate the frame
     * grows from the centre of those bounds; with center it is centred in the pane.
     */
    public void place(DesktopInternalFrame frame, Rectangle bounds,
                      boolean animate, boolean center, boolean select) {
        busy = true;
        try {
            Rectangle r = new Rectangle(bounds);
            if (center) {
                r.x = (pane.getWidth() - r.width) / 2;
                r.y = (pane.getHeight() - r.height) / 2;
            }
            r.x = Math.max(0, Math.min(r.x, pane.getWidth() - r.width));
            r.y = Math.max(0, Math.min(r.y, pane.getHeight() - r.height));
            frame.setBounds(r);
            if (select) {
                try {
                    frame.setSelected(true);
                } catch (PropertyVetoException e) {
                    Logger.warning("Could not select " + frame.getTitle());
                }
            }
            if (animate && pane.isShowing()) {
                Point start = new Point(r.x + r.width / 2, r.y + r.height / 2);
                SwingUtilities.convertPointToScreen(start, pane);
                AttentionAnimator.animate(frame, new Rectangle(start), null, false, true);
            }
        } finally {
            busy = false;
        }
    }

}
