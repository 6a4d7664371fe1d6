/*
 * An immutable Quote whose getters return the values given at construction; the forTime factory
 * builds one that carries only a time.
 */
package solleza.data;

/**
 * A quote with fixed values.
 */
public class SimpleQuote implements Quote {
    private final long time;
    private final double last;
    private final double close;
    private final double bid;
    private final double ask;
    private final boolean valid;
    private final boolean complete;

    /**
     * The arguments go time, last, close, bid, ask, then the valid and complete flags; nothing is
     * checked, so NaN prices with valid set to true are accepted.
     */
    public SimpleQuote(long time, double last, double close, double bid, double ask, boolean valid, boolean complete) {
        this.time = time;
        this.last = last;
        this.close = close;
        this.bid = bid;
        this.ask = ask;
        this.valid = valid;
        this.complete = complete;
    }

    /** A quote at the time without values. */
    public static Quote forTime(long time) {
        // All prices are NaN and both flags are false, so isValid() tells callers no value is
        // known; for example, forTime(1000) gives time 1000 and a NaN last.
        return new SimpleQuote(time, Double.NaN, Double.NaN, Double.NaN, Double.NaN, false, false);
    }

    public long getTime() {
        return time;
    }

    public double getLast() {
        return last;
    }

    public double getClose() {
        return close;
    }

    public double getBid() {
        return bid;
    }

    public double getAsk() {
        return ask;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isComplete() {
        return complete;
    }

    @Override
    public String toString() {
        return "quote(" + time + " last=" + last + " close=" + close + " bid=" + bid + " ask=" + ask + ")";
    }
}
