package jutils.thread;

import obtator.jutils.thread.DelayedRunner;

/**
 * A task that runs on the event thread once its delay has passed since it was last triggered, so a burst of triggers
 * runs it once.
 */
public abstract class DelayedRunnable implements Runnable
{
	private final DelayedRunner m_task;

	protected DelayedRunnable(int delay)
	{
		m_task= DelayedRunner.create(delay, this);
	}

	public void trigger()
	{
		m_task.restart();
	}

	/** A pending run does not happen. */
	public void cancel()
	{
		m_task.cancel();
	}
}
