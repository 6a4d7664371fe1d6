package solleza.data;

/**
 * A bar of a chart: its time and its open, close, high and low prices.
 */
public interface Bar {
    long getTime();

    double getOpen();

    double getClose();

    double getHigh();

    double getLow();

    /** All its values are known. */
    boolean isValid();

    /** Its period has ended. */
    boolean isComplete();
}
