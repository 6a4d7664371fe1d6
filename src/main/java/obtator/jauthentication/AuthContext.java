package obtator.jauthentication;

/** One connection's authentication: its name and its timeout. */
public class AuthContext {
    private final String name;
    private final AuthTimeoutState timeout;

    public AuthContext(String name, long timeoutMs, TimeoutListener listener) {
        this.name = name;
        this.timeout = new AuthTimeoutState(timeoutMs, listener);
    }

    public String getName() {
        return name;
    }

    public void resetTimeout() {
        timeout.reset();
    }
}
