package com.ib.chart.histogram;

/**
 * The row key of a histogram bar: the bin's bounds, and which part of the bar (0 the part the
 * scan keeps, 1 the rest).
 */
class BinKey implements Comparable {
    private final double lowerBound;
    private final double upperBound;
    private final int part;

    BinKey(double lowerBound, double upperBound, int part) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.part = part;
    }

    double getLowerBound() {
        return lowerBound;
    }

    double getUpperBound() {
        return upperBound;
    }

    /** Ordered by bound, then by part, so the rows of a bin stay together. */
    public int compareTo(Object other) {
        BinKey key = (BinKey) other;
        int byBound = Double.compare(lowerBound, key.lowerBound);
        return byBound != 0 ? byBound : part - key.part;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BinKey && compareTo(other) == 0 && upperBound == ((BinKey) other).upperBound;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(lowerBound) * 31 + part;
    }
}
