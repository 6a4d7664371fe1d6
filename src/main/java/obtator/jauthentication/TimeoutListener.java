package obtator.jauthentication;

/** Told when the authentication has taken longer than its limit. */
public interface TimeoutListener {
    void onTimeout();
}
