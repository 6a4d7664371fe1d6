package obtator.jauthentication;

/** One connection's authentication: its name and its timeout, watched by an AuthTimeoutMonitor. */
public class AuthContext {
    private final String name;
    private final AuthTimeoutState timeout;
    private final AuthTimeoutMonitor monitor;

    public AuthContext(String name, long timeoutMs, TimeoutListener listener) {
        this.name = name;
        this.timeout = new AuthTimeoutState(timeoutMs, listener);
        this.monitor = new AuthTimeoutMonitor(timeout);
        monitor.start();
    }

    public String getName() {
        return name;
    }

    public void resetTimeout() {
        timeout.reset();
    }

    /** The authentication has ended: its time no longer counts and the monitor ends. */
    public void stop() {
        timeout.stop();
        monitor.interrupt();
    }
}
