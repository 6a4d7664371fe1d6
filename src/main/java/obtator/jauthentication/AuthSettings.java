package obtator.jauthentication;

/** Receives the outcome of a failed login on behalf of whoever started it. */
public interface AuthSettings {
    void authenticationFailed();

    void reportError(String error);
}
