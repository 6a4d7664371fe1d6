package jconnection.service;

/** The pause before a reconnect: it doubles after each failed attempt up to a limit and starts over once a login succeeds. */
public class BackoffTimer
{
    private static final long MIN_DELAY_MS= 1000;
    private static final long MAX_DELAY_MS= 64000;
    private long delay= MIN_DELAY_MS;
    private boolean attempted;

    public synchronized void onConnectionAttempt()
    {
        this.attempted= true;
    }

    /** Returns the pause before the next attempt; a failure after an attempt doubles the pause after it. */
    public synchronized long onDisconnected()
    {
        long pause= this.delay;
        if(this.attempted)
        {
            this.delay= Math.min(this.delay * 2, MAX_DELAY_MS);
            this.attempted= false;
        }
        return pause;
    }

    public synchronized boolean isLimitReached()
    {
        return this.delay >= MAX_DELAY_MS;
    }

    public synchronized void reset()
    {
        this.delay= MIN_DELAY_MS;
        this.attempted= false;
    }
}
