package feature.desktop;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes the closing, minimizing and restoring of a dockable window to its hooks.
 */
class WindowStateAdapter extends WindowAdapter {

    final DockableWindow window;

    WindowStateAdapter(DockableWindow window) {
        this.window = window;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        window.onClosed();
    }

    @Override
    public void windowIconified(WindowEvent e) {
        window.onMinimized();
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
        window.onRestored();
    }

}
