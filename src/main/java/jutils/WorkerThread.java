package jutils;

/**
 * A named background thread that can pause between rounds of work until it is interrupted.
 */
public class WorkerThread extends Thread
{
    public WorkerThread(String name)
    {
        super(name);
        setDaemon(true);
    }

    /** Sleeps; false when the pause was cut short by an interrupt. */
    public boolean pause(long millis)
    {
        return Logger.sleep(millis);
    }
}
