package jtable.active;

import java.awt.Rectangle;

/**
 * A table that reports its visible rows to its model through a TrackingTableController.
 */
public interface TrackingComponent
{
	/** The part of the table that is shown, in its own coordinates. */
	Rectangle getViewBounds();

	TrackingStatus getTrackingStatus();
}
