package jtable.active;

/**
 * Delayed task of the controller: reports the visible rows, forced.
 */
class FastRowsAction implements Runnable
{
	final TrackingTableController owner;

	FastRowsAction( TrackingTableController _owner)
	{
		owner = _owner;
	}

	public void run()
	{
		owner.refreshVisibleRows( true);
	}
}
