package jtable.active;

/**
 * Delayed task of the controller: reports the visible rows, forced.
 */
class SlowRowsAction implements Runnable
{
	final TrackingTableController owner;

	SlowRowsAction( TrackingTableController _owner)
	{
		owner = _owner;
	}

	public void run()
	{
		owner.refreshVisibleRows( true);
	}
}
