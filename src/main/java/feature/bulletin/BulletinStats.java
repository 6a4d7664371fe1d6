/*
 * Counts unread bulletins under this object's lock and calls every listener after the lock is
 * released.
 */
package feature.bulletin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The number of bulletins not read yet; its listeners hear each change.
 */
public class BulletinStats {

    /**
     * Copy-on-write lets listeners be added while fireChanged is iterating.
     */
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
    private int unread;

    public void addUnread() {
        synchronized (this) {
            unread++;
        }
        // Listeners run outside the lock, so they can call hasUnread from any thread.
        fireChanged();
    }

    public void resetUnread() {
        synchronized (this) {
            if (unread == 0) {
                // Resetting an already zero count fires nothing, so listeners hear only real
                // changes.
                return;
            }
            unread = 0;
        }
        fireChanged();
    }

    public synchronized boolean hasUnread() {
        return unread > 0;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }
}
