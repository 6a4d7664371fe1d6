package jextend;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The message panes of the windows, each of a kind (ORDERS: the order messages), found by any component of the
 * window they show in.
 */
public class MessagePanes
{
	public static final int ORDERS= 1;

	private final List<Object[]> m_panes= new ArrayList<Object[]>();

	/** Registers the pane of the kind; it serves the window the holder shows in. */
	public synchronized void register(Component holder, int kind, MessagePane pane)
	{
		m_panes.add(new Object[] { holder, Integer.valueOf(kind), pane });
	}

	/** The pane of the kind in the owner's window; null when that window has none. */
	public synchronized MessagePane find(Component owner, int kind)
	{
		Window window= windowOf(owner);
		if(window == null)
			return null;
		for(Object[] entry : m_panes)
		{
			if(((Integer)entry[1]).intValue() == kind && windowOf((Component)entry[0]) == window)
				return (MessagePane)entry[2];
		}
		return null;
	}

	private static Window windowOf(Component component)
	{
		if(component == null)
			return null;
		return component instanceof Window ? (Window)component : SwingUtilities.getWindowAncestor(component);
	}
}
