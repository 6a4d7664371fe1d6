package rallero;

/** A symbol that the feed does not support. */
public class SpreadRangeException extends Exception {
    public SpreadRangeException(String message) {
        super(message);
    }
}
