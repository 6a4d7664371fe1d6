/*
 * Shared by the AuthContext, which resets or stops it, and the monitor, which reads it through the
 * static getters to compare elapsed time with the limit.
 */
package obtator.jauthentication;

/** The running time of an authentication against its limit, checked by AuthTimeoutMonitor. */
class AuthTimeoutState {
    private final long limit;
    private final TimeoutListener listener;
    private long start;
    private boolean running;

    AuthTimeoutState(long limit, TimeoutListener listener) {
        this.limit = limit;
        this.listener = listener;
        // The clock runs from construction.
        reset();
    }

    synchronized void reset() {
        start = System.currentTimeMillis();
        running = true;
    }

    synchronized void stop() {
        running = false;
    }

    static long getElapsed(AuthTimeoutState state) {
        // A stopped state reports 0, so it can never pass the limit.
        return state.running ? System.currentTimeMillis() - state.start : 0;
    }

    static long getLimit(AuthTimeoutState state) {
        return state.limit;
    }

    static TimeoutListener getListener(AuthTimeoutState state) {
        return state.listener;
    }
}
