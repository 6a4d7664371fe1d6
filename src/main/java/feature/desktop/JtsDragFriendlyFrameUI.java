/*
 * Gives a docked frame a header panel as its north pane and a drag handler as its border listener.
 * createNorthPane builds the header, and attachOwner must run after it because it adds to that
 * panel. The handler records screen positions on press. It then moves the frame by step deltas or
 * resizes it from the pressed edges, and on release it may detach the frame.
 */
package feature.desktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import veldaren.plaf.BladeRootPaneUI;
import veldaren.plaf.FrameRootUI;

import jutils.Logger;

/**
 * UI of a docked frame: its header holds the owner's own title bar, which drags the frame, and
 * buttons that undock and close it. A frame dropped outside the desktop leaves it there; the edges
 * resize within the frame's limits.
 */
class JtsDragFriendlyFrameUI extends BasicInternalFrameUI {

    /**
     * Null until createNorthPane runs, and both attachOwner and getHeaderPanel depend on it.
     */
    private JPanel headerPanel;

    JtsDragFriendlyFrameUI(JInternalFrame frame) {
        super(frame);
    }

    /**
     * A frame of any other class makes this cast throw ClassCastException.
     */
    private DesktopInternalFrame getDockedFrame() {
        return (DesktopInternalFrame) frame;
    }

    /**
     * The header holds the undock and close buttons; attachOwner adds the title bar.
     */
    @Override
    protected JComponent createNorthPane(JInternalFrame w) {
        headerPanel = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        buttons.add(createButton("undock", "\u21f1", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The location is relative to the desktop, so it is converted to screen
                // coordinates before detachTo gets it.
                Point location = getDockedFrame().getLocation();
                SwingUtilities.convertPointToScreen(location, getDockedFrame().getParent());
                getDockedFrame().detachTo(location);
            }
        }));
        buttons.add(createButton("close", "\u00d7", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getDockedFrame().destroy(false);
            }
        }));
        headerPanel.add(buttons, BorderLayout.EAST);
        return headerPanel;
    }

    /**
     * The buttons take no focus and have only 4 pixels of padding on each side.
     */
    private static JButton createButton(String name, String text, ActionListener action) {
        JButton button = new JButton(text);
        button.setName(name);
        button.setFocusable(false);
        button.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        button.addActionListener(action);
        return button;
    }

    JPanel getHeaderPanel() {
        return headerPanel;
    }

    MouseInputListener getMouseHandler() {
        // Returns the DragHandler that createBorderListener installed.
        return borderListener;
    }

    @Override
    protected MouseInputAdapter createBorderListener(JInternalFrame w) {
        return new DragHandler();
    }

    /**
     * Moves the owner's frame root UI, with its title bar, into the header.
     */
    void attachOwner(DockableWindow owner) {
        // Requires the owner's root pane to use BladeRootPaneUI.
        FrameRootUI ui = ((BladeRootPaneUI) owner.getRootPane().getUI()).getFrameRootUI();
        headerPanel.add(ui, BorderLayout.CENTER);
        headerPanel.revalidate();
        // The change is fired only once the UI sits in the header.
        ui.firePropertyChange("attached_to_desktop", false, true);
    }

    /**
     * A press on a resize edge resizes the frame, anywhere else on the frame or its header it
     * moves it; double clicks on the header maximize as usual.
     */
    private class DragHandler extends BorderListener {

        /**
         * Bit flags combined with OR. edgesAt sets at most one of north and south and at most one
         * of west and east.
         */
        private static final int NORTH_EDGE = 1;
        private static final int SOUTH_EDGE = 2;
        private static final int WEST_EDGE = 4;
        private static final int EAST_EDGE = 8;

        private Point last;
        private Point start;
        private Rectangle startBounds;
        private int edges;
        private boolean moving;

        /**
         * With insets of 5 on a frame 200 high, y <= 5 is north and y >= 194 is south. The x axis
         * works the same way.
         */
        private int edgesAt(Point p) {
            DesktopInternalFrame f = getDockedFrame();
            Insets insets = f.getPaddedInsets();
            int result = 0;
            if (p.y <= insets.top) {
                result |= NORTH_EDGE;
            } else if (p.y >= f.getHeight() - insets.bottom - 1) {
                result |= SOUTH_EDGE;
            }
            if (p.x <= insets.left) {
                result |= WEST_EDGE;
            } else if (p.x >= f.getWidth() - insets.right - 1) {
                result |= EAST_EDGE;
            }
            return result;
        }

        /**
         * Only single edges and the four corners have resize cursors. 0 gets the default cursor.
         */
        private int cursorFor(int e) {
            switch (e) {
                case NORTH_EDGE: return Cursor.N_RESIZE_CURSOR;
                case SOUTH_EDGE: return Cursor.S_RESIZE_CURSOR;
                case WEST_EDGE: return Cursor.W_RESIZE_CURSOR;
                case EAST_EDGE: return Cursor.E_RESIZE_CURSOR;
                case NORTH_EDGE | WEST_EDGE: return Cursor.NW_RESIZE_CURSOR;
                case NORTH_EDGE | EAST_EDGE: return Cursor.NE_RESIZE_CURSOR;
                case SOUTH_EDGE | WEST_EDGE: return Cursor.SW_RESIZE_CURSOR;
                case SOUTH_EDGE | EAST_EDGE: return Cursor.SE_RESIZE_CURSOR;
                default: return Cursor.DEFAULT_CURSOR;
            }
        }

        private boolean isResizeEdge(MouseEvent e) {
            DesktopInternalFrame f = getDockedFrame();
            // A press qualifies only when it falls on the frame itself rather than a child, and
            // the frame is resizable, not maximized and reports the point as a resize edge.
            return e.getSource() == f && f.isResizable() && !f.isMaximum() && f.isOnResizeEdge(e);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            DesktopInternalFrame f = getDockedFrame();
            f.setCursor(Cursor.getPredefinedCursor(isResizeEdge(e) ? cursorFor(edgesAt(e.getPoint())) : Cursor.DEFAULT_CURSOR));
        }

        @Override
        public void mousePressed(MouseEvent e) {
            DesktopInternalFrame f = getDockedFrame();
            start = e.getLocationOnScreen();
            last = start;
            startBounds = f.getBounds();
            edges = isResizeEdge(e) ? edgesAt(e.getPoint()) : 0;
            // A maximized frame neither moves nor resizes by dragging, but it is still selected
            // and raised.
            moving = edges == 0 && !f.isMaximum();
            try {
                f.setSelected(true);
            } catch (PropertyVetoException ex) {
                Logger.warning("Could not select " + f.getTitle());
            }
            f.bringToFront();
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // A drag with no press seen by this handler, or one after the release, is ignored.
            if (start == null) {
                return;
            }
            DesktopInternalFrame f = getDockedFrame();
            Point p = e.getLocationOnScreen();
            if (moving) {
                // Applies only the step since the previous event, so the moves add up to the total
                // drag.
                f.moveBy(p.x - last.x, p.y - last.y);
                last = p;
                return;
            }
            if (edges == 0) {
                return;
            }
            // Resizing works from the start bounds and the total offset, so each event rebuilds
            // the rectangle. Dragging the north edge of a frame at y=100, height 300, down by 20
            // gives y=120, height 280, and the bottom stays at 400.
            int dx = p.x - start.x;
            int dy = p.y - start.y;
            Rectangle r = new Rectangle(startBounds);
            if ((edges & NORTH_EDGE) != 0) {
                r.y += dy;
                r.height -= dy;
            } else if ((edges & SOUTH_EDGE) != 0) {
                r.height += dy;
            }
            if ((edges & WEST_EDGE) != 0) {
                r.x += dx;
                r.width -= dx;
            } else if ((edges & EAST_EDGE) != 0) {
                r.width += dx;
            }
            // Each axis that getResizeMode does not allow is clamped against the start bounds.
            ResizeEnum mode = f.getResizeMode(r);
            if (mode != ResizeEnum.ALLOW_Y && mode != ResizeEnum.ALLOW_BOTH) {
                r = f.clampHeight(startBounds, r);
            }
            if (mode != ResizeEnum.ALLOW_X && mode != ResizeEnum.ALLOW_BOTH) {
                r = f.clampWidth(startBounds, r);
            }
            f.setBounds(r);
        }

        /**
         * A frame moved so that the mouse is let go outside the desktop leaves the desktop where
         * it is.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            if (start == null) {
                return;
            }
            DesktopInternalFrame f = getDockedFrame();
            // A release at the press point is no move, so a plain click never detaches.
            boolean wasMoving = moving && !start.equals(e.getLocationOnScreen());
            // The state is cleared before any early return, so the next press starts fresh.
            start = null;
            moving = false;
            edges = 0;
            Component desktop = f.getParent();
            // getLocationOnScreen throws for a component that is not showing, so this returns
            // first.
            if (!wasMoving || desktop == null || !desktop.isShowing()) {
                return;
            }
            Rectangle desktopBounds = new Rectangle(desktop.getLocationOnScreen(), desktop.getSize());
            // Only a release outside the desktop's screen rectangle detaches the frame, at its
            // current screen location.
            if (!desktopBounds.contains(e.getLocationOnScreen())) {
                Point location = f.getLocation();
                SwingUtilities.convertPointToScreen(location, desktop);
                f.detachTo(location);
            }
        }
    }

}
