/*
 * Keeps a list of instruments per feed symbol in a synchronized map. add and remove report when a
 * symbol gains its first instrument or loses its last. Each compound step holds the map's own
 * lock, the same lock that any user of subscriptions() must take before reading or iterating the
 * map.
 */
package rallero;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.ValueHandle;

/** The instruments subscribed to each feed symbol. */
class SubscriptionTable {
    /**
     * The synchronized map locks single calls only; each get-then-put or get-then-remove below
     * locks the same map explicitly.
     */
    private final Map<String, List<ValueHandle>> subscriptions = Collections.synchronizedMap(new HashMap<String, List<ValueHandle>>());

    /**
     * Returns the live map, not a copy, so readers must synchronize on it as well.
     */
    Map<String, List<ValueHandle>> subscriptions() {
        return subscriptions;
    }

    /** True when the symbol had no instrument before. */
    boolean add(String symbol, ValueHandle instrument) {
        synchronized (subscriptions) {
            List<ValueHandle> instruments = subscriptions.get(symbol);
            if (instruments == null) {
                instruments = new ArrayList<ValueHandle>();
                subscriptions.put(symbol, instruments);
            }
            // A duplicate changes nothing: add(A) returns true, add(A) again returns false, then
            // add(B) returns false.
            if (instruments.contains(instrument))
                return false;
            instruments.add(instrument);
            return instruments.size() == 1;
        }
    }

    /** True when the symbol has no instrument left. */
    boolean remove(String symbol, ValueHandle instrument) {
        synchronized (subscriptions) {
            List<ValueHandle> instruments = subscriptions.get(symbol);
            // An unknown symbol, or an instrument not in its list, returns false and changes
            // nothing.
            if (instruments == null || !instruments.remove(instrument))
                return false;
            if (!instruments.isEmpty())
                return false;
            // The emptied entry is removed, so the next add for this symbol creates a new list and
            // returns true again.
            subscriptions.remove(symbol);
            return true;
        }
    }

    boolean contains(String symbol, ValueHandle instrument) {
        synchronized (subscriptions) {
            List<ValueHandle> instruments = subscriptions.get(symbol);
            return instruments != null && instruments.contains(instrument);
        }
    }
}
