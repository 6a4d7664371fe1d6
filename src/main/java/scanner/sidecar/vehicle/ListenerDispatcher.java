/*
 * Keeps two insertion-ordered sets of listeners: component watchers and pack listeners.
 * notifyListeners picks out the watchers whose matches method accepts the candidate and hands
 * them, with the candidate, to a ListenerNotifier queued through Logger.invokeLater. Pack
 * listeners are only stored here and reached through the static accessor. Because both are sets,
 * adding the same listener twice keeps a single entry.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jutils.Logger;

// manage our receivers
// 
public class ListenerDispatcher
{
    private final Set componentListeners;
    private final Set packListeners;

    public ListenerDispatcher()
    {
        componentListeners = new LinkedHashSet();
        packListeners = new LinkedHashSet();
    }

    // notify the watchers interested in the component
    // 
    public void notifyListeners(Component candidate)
    {
        // so now we filter
        List filteredList = new ArrayList();
        // Which watchers are notified is decided now, at call time; the queued notifier gets this
        // list rather than the live set.
        for (Iterator walker = componentListeners.iterator()
            ;walker.hasNext();
            ) {
            ComponentWatcher watcher = (ComponentWatcher) walker.next();
            if (! watcher.matches(candidate)) {
                continue;
            }
            filteredList.add(watcher);
        }
        // No task is queued when no watcher matches.
        if (filteredList.isEmpty()) return;
        
        Logger.invokeLater(new ListenerNotifier(this, filteredList, candidate));
    }

    public void addPackListener(PackListener comp)
    {
        packListeners.add(comp);
    }

    // add a component watcher
    public void addComponentListener(ComponentWatcher comp)
    {
        componentListeners.add(comp);
    }

    public void removeComponentListener(ComponentWatcher comp)
    {
        componentListeners.remove(comp);
    }

    static Set getPackListeners(ListenerDispatcher dispatcher)
    {
        return dispatcher.packListeners;
    }
}
