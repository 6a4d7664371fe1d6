/*
 * Collapses a burst of schedule calls into one run of the task, a period after the first call of
 * the burst, on the runner's daemon timer thread. The pending flag is shared by callers and the
 * timer thread under the runner's lock.
 */
package jutils.thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task at most once per period: a schedule call while a run is pending adds nothing.
 */
public class ThrottledRunner
{
    private final Timer timer = new Timer("ThrottledRunner", true);
    private final long period;
    private final Runnable task;
    private boolean pending;
    private boolean destroyed;

    private ThrottledRunner(long period, Runnable task)
    {
        this.period = period;
        this.task = task;
    }

    public static ThrottledRunner create(long period, Runnable task)
    {
        return new ThrottledRunner(period, task);
    }

    public synchronized void schedule()
    {
        if (pending || destroyed)
            return;
        pending = true;
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                synchronized (ThrottledRunner.this)
                {
                    // Pending is cleared before the task runs, so a schedule call made during a
                    // run books the next run one period later.
                    pending = false;
                }
                task.run();
            }
        }, period);
    }

    public synchronized void destroy()
    {
        destroyed = true;
        timer.cancel();
    }
}
