package feature.desktop;

/**
 * The layout type of a dockable window, with the height of its title bar taken from the window.
 */
final class LayoutState {

    private final DockableWindow window;
    private final int type;

    private LayoutState(DockableWindow window, int type) {
        this.window = window;
        this.type = type;
    }

    static LayoutState create(DockableWindow window) {
        return new LayoutState(window, 0);
    }

    LayoutState withType(int type) {
        return new LayoutState(window, type);
    }

    int getTitleHeight() {
        return window.getInsets().top;
    }

}
