package solleza;

/** A five-second bar router used out of order. */
public class RouterException extends Exception {
    public RouterException(String message) {
        super(message);
    }
}
