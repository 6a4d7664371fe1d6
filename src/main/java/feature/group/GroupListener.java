package feature.group;

import pelbetec.selection.SelectionEvent;

/**
 * Told of the selections published to the window groups.
 */
public interface GroupListener
{
	void selectionChanged(SelectionEvent event);
}
