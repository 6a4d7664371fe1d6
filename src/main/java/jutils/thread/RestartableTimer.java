package jutils.thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task once, a fixed delay after the latest restart, on its own daemon thread.
 */
public class RestartableTimer
{
    private final Timer timer;
    private final long delay;
    private final Runnable task;
    private TimerTask pending;

    public RestartableTimer(String name, long delay, Runnable task)
    {
        this.timer = new Timer(name, true);
        this.delay = delay;
        this.task = task;
    }

    /** A run still pending is dropped; the task runs once the delay has passed from now. */
    public synchronized void restart()
    {
        stop();
        pending = new TimerTask()
        {
            public void run()
            {
                task.run();
            }
        };
        timer.schedule(pending, delay);
    }

    public synchronized void stop()
    {
        if (pending != null)
            pending.cancel();
        pending = null;
    }
}
