package feature.desktop;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Follows the moves of a dockable window, and the mouse release that ends a drag, to dock it.
 */
class FrameComponentListener extends ComponentAdapter implements AWTEventListener {

    final DockableWindow window;

    /**
     * Null means a release anywhere in the window counts.
     */
    final Component source;

    FrameComponentListener(DockableWindow window, Component source) {
        this.window = window;
        this.source = source;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        DockableWindow.locationChanged(window, true);
    }

    public void eventDispatched(AWTEvent event) {
        if (event.getID() != MouseEvent.MOUSE_RELEASED) {
            return;
        }
        Component c = ((MouseEvent) event).getComponent();
        if (source != null && c != source) {
            return;
        }
        if (c == window || SwingUtilities.getWindowAncestor(c) == window) {
            DockableWindow.locationChanged(window, false);
        }
    }

}
