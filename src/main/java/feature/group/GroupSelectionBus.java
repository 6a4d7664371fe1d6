package feature.group;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;
import jclient.ValueHandle;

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

	/** A row selected in a window's table moves the windows to its contract, as a selected quote does; the contract's quotes are asked for first. */
	public void publish(SelectionEvent event)
	{
		for (GroupListener listener : m_listeners)
			listener.selectionChanged(event);
		if (event.getItems().length == 0 || event.getItems()[0].getTable() == null)
			return;
		ValueHandle contract= event.getItems()[0].getHandle();
		if (!contract.allowsUpdates())
			ClientContext.getInstance().getMarketData().subscribe(contract);
		publish(new GroupSelection(contract, null), GroupChange.CONTRACT);
	}

	/** A window of the selection's group selected a contract or order (CONTRACT), or its quote changed; a listener takes only a contract it accepts. */
	public void publish(GroupSelection selection, GroupChange change)
	{
		for (GroupListener listener : m_listeners)
		{
			if (change == GroupChange.CONTRACT)
			{
				if (listener.acceptsContract(selection.getContract()))
					listener.updateContract(selection);
			}
			else
				listener.updateQuote(selection, change);
		}
	}
}
