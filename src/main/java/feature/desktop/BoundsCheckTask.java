package feature.desktop;

/**
 * Checks the location of a dockable window again once it has stayed at one place for the snap delay.
 */
class BoundsCheckTask implements Runnable {

    final DockableWindow window;

    BoundsCheckTask(DockableWindow window) {
        this.window = window;
    }

    public void run() {
        DockableWindow.locationChanged(window, false);
    }

}
