package feature.desktop;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Turns the docking listeners of a dockable window on when it opens and off when it closes.
 */
class WindowLifecycleAdapter extends WindowAdapter {

    final DockableWindow window;

    WindowLifecycleAdapter(DockableWindow window) {
        this.window = window;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        DockableWindow.updateListening(window, true);
        window.onOpened();
    }

    @Override
    public void windowActivated(WindowEvent e) {
        window.onActivated();
    }

    @Override
    public void windowClosed(WindowEvent e) {
        DockableWindow.updateListening(window, false);
    }

}
