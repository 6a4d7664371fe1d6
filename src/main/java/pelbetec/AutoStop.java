package pelbetec;

/**
 * The kinds of stop a parent order can take automatically.
 */
public enum AutoStop
{
	NONE, AUTO_STOP_STOP, AUTO_STOP_LMT, AUTO_STOP_DEFAULT, AUTO_TRAILING_STOP, AUTO_TRAILING_STOP_LIMIT, ADJUSTABLE_STOP;

	public boolean hasStops()
	{
		return this != NONE;
	}
}
