package feature.desktop;

/**
 * Records the bounds of a dockable window as its normal bounds once a pack has taken effect.
 */
class LayoutTask implements Runnable {

    final DockableWindow window;

    LayoutTask(DockableWindow window) {
        this.window = window;
    }

    public void run() {
        DockableWindow.setNormalBounds(window, window.getBounds());
    }

}
