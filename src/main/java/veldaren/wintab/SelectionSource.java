package veldaren.wintab;

import feature.group.GroupSelectionBus;

import pelbetec.selection.SelectionEvent;
import pelbetec.selection.SelectionItem;
import pelbetec.selection.SelectionProvider;

import jclient.ValueHandle;

/**
 * Publishes the contract of a tab to the other windows of its group, once attached to the group's bus.
 */
public class SelectionSource implements SelectionProvider
{
	/** What the tab has selected. */
	public interface Owner
	{
		ValueHandle getSelectedContract();

		int getGroupId();
	}

	private static int s_lastWindowId;

	private final Owner m_owner;
	private final int m_windowId;
	private GroupSelectionBus m_bus;

	public SelectionSource(Owner owner)
	{
		m_owner= owner;
		synchronized(SelectionSource.class)
		{
			m_windowId= ++s_lastWindowId;
		}
	}

	public int groupId()
	{
		return m_owner.getGroupId();
	}

	public int windowId()
	{
		return m_windowId;
	}

	public void attach(GroupSelectionBus bus)
	{
		m_bus= bus;
	}

	public void detach(GroupSelectionBus bus)
	{
		if(m_bus == bus)
			m_bus= null;
	}

	/** Tells the windows of the group, while attached, of the tab's contract. */
	public void fireSelectionChanged()
	{
		ValueHandle contract= m_owner.getSelectedContract();
		if(m_bus == null || ValueHandle.isEmpty(contract))
			return;
		m_bus.publish(new SelectionEvent(new SelectionItem[] { new SelectionItem(contract, this, null) }, groupId(), windowId()));
	}
}
