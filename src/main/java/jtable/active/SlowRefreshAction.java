package jtable.active;

/**
 * Delayed task of the controller: reports the visible rows.
 */
class SlowRefreshAction implements Runnable
{
	final TrackingTableController owner;

	SlowRefreshAction( TrackingTableController _owner)
	{
		owner = _owner;
	}

	public void run()
	{
		owner.refreshVisibleRows( false);
	}
}
