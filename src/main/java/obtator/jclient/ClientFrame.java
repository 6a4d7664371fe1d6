package obtator.jclient;

import trader.tab.TradingTab;

/** A top-level window of the client, with a type and an id that name it in the saved layout. */
public class ClientFrame extends TradingTab {
    private static int lastWindowId;

    private final int windowId;
    private boolean attachedToDesktop;
    private boolean standalone = true;

    public ClientFrame() {
        windowId = ++lastWindowId;
    }

    public String getWindowType() {
        return getClass().getSimpleName();
    }

    public int getWindowId() {
        return windowId;
    }

    /**
     * Windows are made by the factory of their type.
     */
    public String getFactoryId() {
        return getWindowType();
    }

    public void setAttachedToDesktop(boolean attached) {
        boolean old = attachedToDesktop;
        attachedToDesktop = attached;
        firePropertyChange("attached_to_desktop", old, attached);
    }

    /**
     * Standalone means shown as a window of its own rather than inside another.
     */
    public void setStandalone(boolean standalone) {
        boolean old = this.standalone;
        this.standalone = standalone;
        firePropertyChange("standalone", old, standalone);
    }

    /**
     * Called once the window holds its content again after leaving the desktop.
     */
    public void onDetached() {
    }

    public void showWindow(boolean toFront) {
        setVisible(true);
        if (toFront) {
            toFront();
        }
    }
}
