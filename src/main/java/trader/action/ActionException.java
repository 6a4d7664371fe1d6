package trader.action;

/**
 * An action that could not be carried out.
 */
public class ActionException extends Exception {

    public ActionException(String message) {
        super(message);
    }
}
