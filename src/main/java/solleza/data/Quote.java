package solleza.data;

/**
 * A quote of a contract at a time: last, close, bid and ask.
 */
public interface Quote {
    long getTime();

    double getLast();

    double getClose();

    double getBid();

    double getAsk();

    /** All its values are known. */
    boolean isValid();

    /** No value is still to come. */
    boolean isComplete();
}
