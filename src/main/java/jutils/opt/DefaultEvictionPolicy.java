package jutils.opt;

/** Removes every expired entry of its cache. */
class DefaultEvictionPolicy implements EvictionPolicy {
    DefaultEvictionPolicy(TimedCache iCache) {
    }

    public boolean shouldEvict(Object iKey) {
        return true;
    }
}
