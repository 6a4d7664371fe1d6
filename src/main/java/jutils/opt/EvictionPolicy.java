package jutils.opt;

/** Decides whether an expired cache entry is removed. */
public interface EvictionPolicy {
    boolean shouldEvict(Object iKey);
}
