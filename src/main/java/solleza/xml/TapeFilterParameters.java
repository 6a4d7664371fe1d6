package solleza.xml;

import feature.tape.data.TapeTickType;

import jfix.SecType;

/**
 * The values of a tape's filters: the price range (lower and upper limit, Double.MAX_VALUE for
 * none), the block size threshold, and the instrument's size increment, multiplier and type.
 */
public class TapeFilterParameters {

    private double m_priceLimit;
    private double m_amountLimit;
    private int m_sizeThreshold;
    private int m_sizeIncrement;
    private double m_multiplier;
    private SecType m_secType = SecType.NONE;

    /** Quote ticks are compared by their own sizes, not by the trades before them. */
    public static boolean ignoresPast(final TapeTickType type) {
        return type != TapeTickType.LAST;
    }

    public double getPriceLimit() {
        return m_priceLimit;
    }

    public void setPriceLimit(final double priceLimit) {
        m_priceLimit = priceLimit;
    }

    public double getAmountLimit() {
        return m_amountLimit;
    }

    public void setAmountLimit(final double amountLimit) {
        m_amountLimit = amountLimit;
    }

    public int getSizeThreshold() {
        return m_sizeThreshold;
    }

    public void setSizeThreshold(final int sizeThreshold) {
        m_sizeThreshold = sizeThreshold;
    }

    public int getSizeIncrement() {
        return m_sizeIncrement;
    }

    public void setSizeIncrement(final int sizeIncrement) {
        m_sizeIncrement = sizeIncrement;
    }

    public double getMultiplier() {
        return m_multiplier;
    }

    public void setMultiplier(final double multiplier) {
        m_multiplier = multiplier;
    }

    public SecType getSecType() {
        return m_secType;
    }

    public void setSecType(final SecType secType) {
        m_secType = secType;
    }

    public TapeFilterParameters copy() {
        TapeFilterParameters copy = new TapeFilterParameters();
        copy.m_priceLimit = m_priceLimit;
        copy.m_amountLimit = m_amountLimit;
        copy.m_sizeThreshold = m_sizeThreshold;
        copy.m_sizeIncrement = m_sizeIncrement;
        copy.m_multiplier = m_multiplier;
        copy.m_secType = m_secType;
        return copy;
    }
}
