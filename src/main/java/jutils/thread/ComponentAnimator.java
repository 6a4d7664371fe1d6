package jutils.thread;

import java.awt.Component;

import javax.swing.Timer;

/**
 * Animates a component in a number of steps on the event thread: the hooks hear the start, the progress of each step
 * (from above 0 up to 1), and the end or the cancelling of the animation; the component is repainted after each step.
 */
public class ComponentAnimator
{
	private final Component m_component;
	private final int m_steps;
	private final Timer m_timer;
	private int m_step;

	public ComponentAnimator(Component component, int steps, int interval)
	{
		m_component= component;
		m_steps= Math.max(1, steps);
		m_timer= new Timer(interval, e -> step());
	}

	/** Starts the animation over; one still running is cancelled first. */
	public void start()
	{
		if(m_timer.isRunning())
			cancel();
		m_step= 0;
		onStart();
		m_timer.start();
	}

	public void cancel()
	{
		if(!m_timer.isRunning())
			return;
		m_timer.stop();
		onCancelled();
	}

	public boolean isRunning()
	{
		return m_timer.isRunning();
	}

	private void step()
	{
		m_step++;
		onProgress((double) m_step / m_steps);
		m_component.repaint();
		if(m_step < m_steps)
			return;
		m_timer.stop();
		onFinished();
	}

	public void onStart()
	{
	}

	public void onProgress(double progress)
	{
	}

	public void onFinished()
	{
	}

	public void onCancelled()
	{
	}
}
