/*
 * Schedules one-shot tasks on a single daemon thread, so tasks run one at a time and the thread
 * never keeps the JVM alive.
 */
package obtator.jutils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jutils.Logger;

/** Runs named tasks once, after a delay in milliseconds, on one background thread. */
public class Scheduler
{
	private static final ScheduledExecutorService s_executor= Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread= new Thread(task, "Scheduler");
		thread.setDaemon(true);
		return thread;
	});

	public static void schedule(String name, long delayMs, Runnable task)
	{
		s_executor.schedule(() -> {
			try
			{
				task.run();
			}
			catch(RuntimeException ex)
			{
				// A RuntimeException is logged with the task name instead of escaping to the
				// executor.
				Logger.logException("Scheduled task " + name + " failed", ex);
			}
		}, delayMs, TimeUnit.MILLISECONDS);
	}
}
