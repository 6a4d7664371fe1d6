package feature.desktop;

/**
 * Ends a pending snap of a dockable window that has come back to its normal bounds.
 */
class RestoreCheckTask implements Runnable {

    final DockableWindow window;

    RestoreCheckTask(DockableWindow window) {
        this.window = window;
    }

    public void run() {
        if (DockableWindow.nearLocation(window, window.getBounds(),
                DockableWindow.getNormalBounds(window))) {
            DockableWindow.clearSnapPending(window);
        }
    }

}
