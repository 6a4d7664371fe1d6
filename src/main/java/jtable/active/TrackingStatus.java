package jtable.active;

/**
 * How closely a table follows its visible rows: at once, after a short delay, or after a long one.
 */
public enum TrackingStatus
{
	REALTIME,
	CURRENT,
	DELAYED
}
