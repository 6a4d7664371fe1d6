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

    public WorkerThread(Runnable task, String name)
    {
        super(task, name);
        setDaemon(true);
    }

    /** Waits, after an interrupt, until the thread has ended; from the thread itself it returns at once. */
    public void cleanup()
    {
        if(Thread.currentThread() == this)
            return;
        interrupt();
        try
        {
            join();
        }
        catch(InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    /** Sleeps; false when the pause was cut short by an interrupt. */
    public boolean pause(long millis)
    {
        return Logger.sleep(millis);
    }
}
