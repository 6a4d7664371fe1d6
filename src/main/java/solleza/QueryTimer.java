package solleza;

import obtator.jutils.thread.DelayedRunner;

/**
 * Times out a chart's history queries: the listener hears when a started countdown runs out
 * before it is cancelled.
 */
public class QueryTimer {
    private final QueryListener listener;
    private int countdown;
    private boolean stopped;

    public QueryTimer(QueryListener listener) {
        this.listener = listener;
    }

    /** Starts a countdown; an earlier one no longer counts. */
    public synchronized void start(int timeoutMs) {
        if (stopped)
            return;
        final int started = ++countdown;
        DelayedRunner.runLater(timeoutMs, () -> expire(started));
    }

    private void expire(int started) {
        synchronized (this) {
            if (stopped || started != countdown)
                return;
        }
        listener.onQueryTimeout();
    }

    /** Drops the running countdown; later starts count again. */
    public synchronized void cancel() {
        countdown++;
        stopped = false;
    }

    /** Drops the running countdown and refuses new ones until the next cancel. */
    public synchronized void stop() {
        countdown++;
        stopped = true;
    }
}
