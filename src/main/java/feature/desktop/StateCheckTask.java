package feature.desktop;

/**
 * Marks a dockable window as pending a snap once its listeners have been on for a while.
 */
class StateCheckTask implements Runnable {

    final DockableWindow window;

    StateCheckTask(DockableWindow window) {
        this.window = window;
    }

    public void run() {
        DockableWindow.setSnapPending(window, true);
    }

}
