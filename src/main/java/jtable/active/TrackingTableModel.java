package jtable.active;

import javax.swing.JTable;

/**
 * A table model that wants to know which of its rows are shown, e.g. to keep market data for those
 * rows only.
 */
public interface TrackingTableModel
{
	boolean isTrackingEnabled();

	/**
	 * The rows firstRow to lastRow of the table are shown; -1 for both when none is. A forced update
	 * is reported even when the rows did not change.
	 */
	void updateVisibleRows( JTable table, int firstRow, int lastRow, boolean force);
}
