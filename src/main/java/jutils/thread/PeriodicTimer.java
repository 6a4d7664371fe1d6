package jutils.thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task on its own daemon thread every period, from the moment it is created.
 */
public class PeriodicTimer
{
    private final Timer timer = new Timer("PeriodicTimer", true);
    private final TimerTask task;

    private PeriodicTimer(long period, TimerTask task)
    {
        this.task = task;
        timer.schedule(task, period, period);
    }

    public static PeriodicTimer create(long period, TimerTask task)
    {
        return new PeriodicTimer(period, task);
    }

    /** Ends the runs of the task; the thread stays until destroy. */
    public void stop()
    {
        task.cancel();
    }

    public void destroy()
    {
        timer.cancel();
    }
}
