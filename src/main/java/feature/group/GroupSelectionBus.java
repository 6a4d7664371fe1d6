package feature.group;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pelbetec.selection.SelectionEvent;

/**
 * Carries the selections windows publish to every window that listens.
 */
public class GroupSelectionBus
{
	private static final GroupSelectionBus INSTANCE= new GroupSelectionBus();

	private final List<GroupListener> m_listeners= new CopyOnWriteArrayList<GroupListener>();

	public static GroupSelectionBus getInstance()
	{
		return INSTANCE;
	}

	public void addListener(GroupListener listener)
	{
		m_listeners.add(listener);
	}

	public void removeListener(GroupListener listener)
	{
		m_listeners.remove(listener);
	}

	public void publish(SelectionEvent event)
	{
		for (GroupListener listener : m_listeners)
			listener.selectionChanged(event);
	}
}
