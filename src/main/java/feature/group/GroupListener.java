package feature.group;

import jclient.ValueHandle;

import pelbetec.selection.SelectionEvent;

/**
 * Told of the selections published to the window groups.
 */
public interface GroupListener
{
	void selectionChanged(SelectionEvent event);

	/** Whether the listener takes the contract that a window of the group selected. */
	boolean acceptsContract(ValueHandle contract);

	/** A window of the group selected another contract or order. */
	default void updateContract(GroupSelection selection)
	{
	}

	/** The quote of the contract or order selected in the group changed. */
	default void updateQuote(GroupSelection selection, GroupChange change)
	{
	}
}
