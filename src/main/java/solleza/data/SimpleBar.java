/*
 * An immutable Bar whose getters return the values given at construction, unchanged; nothing
 * checks that high and low bound open and close.
 */
package solleza.data;

/**
 * A bar with fixed values.
 */
public class SimpleBar implements Bar {
    private final long time;
    private final double open;
    private final double close;
    private final double high;
    private final double low;
    private final boolean valid;
    private final boolean complete;

    /**
     * The argument order is open, close, high, low, unlike HighLowDataItem's high, low, close,
     * open, so callers must match it by position.
     */
    public SimpleBar(long time, double open, double close, double high, double low, boolean valid, boolean complete) {
        this.time = time;
        this.open = open;
        this.close = close;
        this.high = high;
        this.low = low;
        this.valid = valid;
        this.complete = complete;
    }

    public long getTime() {
        return time;
    }

    public double getOpen() {
        return open;
    }

    public double getClose() {
        return close;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isComplete() {
        return complete;
    }
}
