package jtable.active;

/**
 * Delayed task of the controller: reports the visible rows.
 */
class FastRefreshAction implements Runnable
{
	final TrackingTableController owner;

	FastRefreshAction( TrackingTableController _owner)
	{
		owner = _owner;
	}

	public void run()
	{
		owner.refreshVisibleRows( false);
	}
}
