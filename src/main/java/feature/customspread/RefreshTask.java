/*
 * Debounces work for a formula editor. Each change cancels the pending timer, increments a counter
 * and schedules runTask after 300 or 10 ms, depending on the editor's delay setting. When the
 * timer fires it compares its captured generation with the counter and skips if a newer change has
 * arrived. Direct calls to run apply the same check through the generation field.
 */
package feature.customspread;

import java.util.concurrent.atomic.AtomicInteger;

import veldaren.ChangeHandler;

import obtator.jutils.thread.DelayedRunner;

/**
 * Runs its task shortly after a change, dropping runs made stale by newer changes.
 */
abstract class RefreshTask extends ChangeHandler implements Runnable
{
    private int     generation;
    private DelayedRunner timer;
    
    final FormulaEditor owner;
    private AtomicInteger counter = new AtomicInteger();
    
    RefreshTask(FormulaEditor owner)
    {
        this.owner = owner;
    }
    
    abstract void runTask();
    
    @Override
    public void changed()
    {
        if (this.timer != null)
            this.timer.cancel();
        
        // Example: two quick changes set the counter to 1, then 2; if the first timer still fires,
        // it sees 2 and does nothing.
        final int GEN = this.counter.incrementAndGet();
        this.generation = GEN;
        // Delay in milliseconds.
        final int MILLIS = FormulaEditor.useLongDelay(this.owner) ? 300 : 10;
        this.timer = DelayedRunner.schedule(MILLIS, new Runnable()
        {
            @Override
            public void run()
            {
                if (GEN == RefreshTask.this.counter.get())
                    RefreshTask.this.runTask();
            }
        });
    }
    
    @Override
    public final void run()
    {
        // only the run for the latest change does the work
        if (this.generation != this.counter.get())
            return;
        
        this.runTask();
    }
}
