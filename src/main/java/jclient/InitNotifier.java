package jclient;

import java.util.ArrayList;
import java.util.List;

import jutils.Logger;

/**
 * Runs tasks once the program's start-up has finished; a task registered later runs at once. A failing task is logged
 * and the others still run.
 */
public class InitNotifier
{
	private final List<Runnable> m_listeners= new ArrayList<Runnable>();
	private boolean m_done;

	public void register(Runnable listener)
	{
		synchronized(this)
		{
			if(!m_done)
			{
				m_listeners.add(listener);
				return;
			}
		}
		listener.run();
	}

	/** Called by the start once the main window is up; a second call does nothing. */
	public void fireInitDone()
	{
		List<Runnable> listeners;
		synchronized(this)
		{
			if(m_done)
				return;
			m_done= true;
			listeners= new ArrayList<Runnable>(m_listeners);
			m_listeners.clear();
		}
		for(Runnable listener : listeners)
		{
			try
			{
				listener.run();
			}
			catch(RuntimeException e)
			{
				Logger.logException("Start-up task failed", e);
			}
		}
	}
}
