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

	/** A window of the selection's group selected a contract or order (CONTRACT), or its quote changed. */
	public void publish(GroupSelection selection, GroupChange change)
	{
		for (GroupListener listener : m_listeners)
		{
			if (change == GroupChange.CONTRACT)
				listener.updateContract(selection);
			else
				listener.updateQuote(selection, change);
		}
	}
}
