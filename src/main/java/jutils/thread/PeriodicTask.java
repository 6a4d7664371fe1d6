package jutils.thread;

/**
 * Runs a task on its own daemon thread every period, and at once when triggered. The thread starts with the first
 * trigger; stop ends it, and a later trigger starts it again.
 */
public class PeriodicTask
{
    private final String name;
    private final long period;
    private final Runnable task;
    private Thread thread;
    private boolean triggered;

    public PeriodicTask(String name, long period, Runnable task)
    {
        this.name = name;
        this.period = period;
        this.task = task;
    }

    public synchronized void trigger()
    {
        triggered = true;
        if (thread == null)
        {
            thread = new Thread(this::loop, name);
            thread.setDaemon(true);
            thread.start();
        }
        notifyAll();
    }

    public synchronized void stop()
    {
        thread = null;
        notifyAll();
    }

    private void loop()
    {
        Thread self = Thread.currentThread();
        while (true)
        {
            synchronized (this)
            {
                if (thread != self)
                    return;
                triggered = false;
            }
            task.run();
            synchronized (this)
            {
                if (thread != self)
                    return;
                if (!triggered)
                {
                    try
                    {
                        wait(period);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                }
            }
        }
    }
}
