package feature.group;

import pelbetec.selection.SelectionEvent;

/**
 * Told of the selections published to the window groups.
 */
public interface GroupListener
{
	void selectionChanged(SelectionEvent event);

	/** A window of the group selected another contract or order. */
	default void updateContract(GroupSelection selection)
	{
	}

	/** The quote of the contract or order selected in the group changed. */
	default void updateQuote(GroupSelection selection, GroupChange change)
	{
	}
}
