package jtable.active;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the tracking when the table's scroll pane is scrolled.
 */
class ScrollChangeListener implements ChangeListener
{
	final TrackingTableController owner;

	ScrollChangeListener( TrackingTableController _owner)
	{
		owner = _owner;
	}

	public void stateChanged( ChangeEvent e)
	{
		owner.refreshTracking( false);
	}
}
