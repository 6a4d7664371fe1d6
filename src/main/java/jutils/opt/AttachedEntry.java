package jutils.opt;

/** A cached value with the time it was last used. */
class AttachedEntry {
    private final Object value;
    private long timestamp;

    AttachedEntry(Object iValue, long iTimestamp) {
        value = iValue;
        timestamp = iTimestamp;
    }

    Object getValue() {
        return value;
    }

    long getTimestamp() {
        return timestamp;
    }

    void touch(long iTimestamp) {
        timestamp = iTimestamp;
    }
}
