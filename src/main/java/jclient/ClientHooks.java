package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JFrame;

/**
 * Parts that hook themselves into the start; each runs once the main window is open.
 */
public class ClientHooks
{
	public static final ClientHooks INSTANCE= new ClientHooks();

	private final List<Consumer<JFrame>> m_hooks= new ArrayList<Consumer<JFrame>>();

	public synchronized void add(Consumer<JFrame> hook)
	{
		m_hooks.add(hook);
	}

	public void onStartup(JFrame mainFrame)
	{
		List<Consumer<JFrame>> hooks;
		synchronized(this)
		{
			hooks= new ArrayList<Consumer<JFrame>>(m_hooks);
		}
		for(Consumer<JFrame> hook : hooks)
			hook.accept(mainFrame);
	}
}
