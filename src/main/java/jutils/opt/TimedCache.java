package jutils.opt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import jutils.Logger;

import obtator.jutils.DebugFlags;

/**
 * A timed cache.
 */
public class TimedCache {

    /**
     * Integer.MAX_VALUE means no size limit. It also makes the map start with a capacity of 100
     * instead of maxSize.
     */
    private static final int UNBOUNDED = Integer.MAX_VALUE;

    private final Map entries;

    private final int maxSize;

    private final EvictionPolicy evictionPolicy = new DefaultEvictionPolicy( this);

    public TimedCache() {
        this(UNBOUNDED);
    }

    public TimedCache(int iMaxSize) {
        this.maxSize = iMaxSize;
        this.entries = new HashMap( maxSize != UNBOUNDED ? maxSize  : 100);
    }

    /**
     * maxSize is only applied in expire. put never checks it, so the size may exceed maxSize
     * between expire calls.
     */
    public synchronized int size() {
        return entries.size();
    }

    /**
     * @param iKey key
     * @param iValue value
     */
    public synchronized AttachedEntry put(Object iKey, Object iValue) {
        // Returns the replaced entry itself, not its value, or null if the key was new. The new
        // entry is stamped with the time of the put.
        return (AttachedEntry)entries.put( iKey, new AttachedEntry( iValue, System.currentTimeMillis()));
    }

    /**
     * @param iKey key
     * @return value
     */
    public synchronized Object get(Object iKey) {
        return getOrCompute(iKey, null);
    }

    /**
     * @param iKey key
     * @param cl Callable to calc object if not stored in cache, calls to call may be synchronized on cache
     * @return value in ether case
     */
    public synchronized Object getOrCompute(Object iKey, Callable cl) {
        return getOrComputeChecked( iKey, cl, false);
    }

    /**
     * @param iKey key
     * @param cl Callable to calc object if not stored in cache, calls to call are synchronized on cache
     * @param bDoubleCheck if true given callable is expected to calculate an equal value like
     *      in cache - if not an error is send to logger
     * @return value in ether case
     */
    public synchronized Object getOrComputeChecked(Object iKey, Callable cl, boolean bDoubleCheck) {
		Object result = null;

        AttachedEntry object = (AttachedEntry)entries.get( iKey);
        if( object == null) {
            if( cl != null) {
                try {
                    result = cl.call();
                    // A null result is stored too, so later lookups return the cached null without
                    // calling the callable again.
                    put( iKey, result);
                }
                catch(Exception excpt) {
                    // When the callable fails, the failure is logged, nothing is cached, null is
                    // returned, and the next lookup tries again.
                    Logger.log( excpt.toString());
                }
            }
        }
        else {
            object.touch( System.currentTimeMillis());
            result = object.getValue();

            // The cached value is returned even when the recalculation differs. A mismatch is only
            // logged.
            if( cl != null && bDoubleCheck) {
                try {
                    Object recalcValue = cl.call();
                    if( !Logger.same( recalcValue, result)) {
                        Logger.log( "Recalculated value does not equal cached one: "
                            + "cached=" + result + ", recalculated=" + recalcValue);
                    }
                }
                catch(Exception excpt) {
                    Logger.log( excpt.toString());
                }
            }
        }

        return result;
    }

    /**
     * Removes the cache entry and returns the associated object.
     * @param iKey key
     * @return removed object
     */
    public synchronized Object remove(Object iKey) {
        AttachedEntry entry = (AttachedEntry)entries.remove( iKey);

        return entry != null ? entry.getValue() : null;
    }

    public synchronized void expire(final int iMaxAgeInMs, final EvictionPolicy iEvictionPolicy) {
        // Only entries stamped strictly before this instant are candidates. For example, with a
        // max age of 60000 at time 1000000, stamps below 940000 qualify and a stamp of exactly
        // 940000 stays.
        long lOldestAllowed = System.currentTimeMillis() - iMaxAgeInMs;

        // Iterating a copy of the keys lets entries be removed without a
        // ConcurrentModificationException.
        Iterator it = new HashSet( entries.keySet()).iterator();
        while( it.hasNext()) {
            Object key = it.next();
            AttachedEntry buffer = (AttachedEntry)entries.get( key);
            int result = buffer.getTimestamp() < lOldestAllowed ? -1
                : buffer.getTimestamp() == lOldestAllowed ? 0 : 1;

            if( result < 0) {
                if( iEvictionPolicy.shouldEvict( key)) {
                    entries.remove( key);
                }
            }
        }

        if( maxSize != UNBOUNDED) {
            // Trimming removes entries in HashSet order, not by age, until maxSize / 2 remain.
            // With maxSize 1000, 1200 remaining entries are cut to 500. With 800 remaining the
            // check fails and nothing is removed.
            if( entries.size() > maxSize) {
                final int reducedSize = maxSize / 2;

                it = new HashSet( entries.keySet()).iterator();
                while( it.hasNext() && entries.size() > reducedSize) {
                    entries.remove( it.next());
                }
            }
        }
        // Debug only: each expire call flips ReflectionDumper.active.
        if( DebugFlags.enabled) ReflectionDumper.active = !ReflectionDumper.active;
    }

    public synchronized void expire(int iMaxAgeInMs) {
        expire( iMaxAgeInMs, evictionPolicy);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
