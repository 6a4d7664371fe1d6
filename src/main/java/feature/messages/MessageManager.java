/*
 * Tracks the message windows now on screen in a thread-safe list and tells the show or hide
 * listeners, in the order they were added, on whatever thread reports each change. isActive and
 * canShow answer from that list.
 */
package feature.messages;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the message windows on screen; while any is shown, only message windows may show.
 */
public class MessageManager implements MessageSource {

    public static final MessageManager instance = new MessageManager();

    private final CopyOnWriteArrayList<Window> shownWindows = new CopyOnWriteArrayList<Window>();
    private final List<MessageWindowListener> showListeners = new CopyOnWriteArrayList<MessageWindowListener>();
    private final List<MessageWindowListener> hideListeners = new CopyOnWriteArrayList<MessageWindowListener>();

    public void addShowListener(MessageWindowListener listener) {
        showListeners.add(listener);
    }

    public void addHideListener(MessageWindowListener listener) {
        hideListeners.add(listener);
    }

    public void windowShown(Window window) {
        // addIfAbsent keeps one entry per window, so a window reported shown twice is cleared by
        // one hide; the show listeners are told either way.
        shownWindows.addIfAbsent(window);
        for (MessageWindowListener l : showListeners) {
            l.windowChanged(this, window);
        }
    }

    public void windowHidden(Window window) {
        // The hide listeners are told even when the window was not in the list.
        shownWindows.remove(window);
        for (MessageWindowListener l : hideListeners) {
            l.windowChanged(this, window);
        }
    }

    public boolean isActive() {
        return !shownWindows.isEmpty();
    }

    /**
     * True only for a window reported shown and not yet hidden.
     */
    public boolean canShow(Window window) {
        return shownWindows.contains(window);
    }

}
