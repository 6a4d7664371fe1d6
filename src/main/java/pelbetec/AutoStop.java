package pelbetec;

/**
 * The kinds of stop a parent order can take automatically.
 */
public enum AutoStop
{
	NONE("None"), AUTO_STOP_STOP("Stop"), AUTO_STOP_LMT("Stop limit"), AUTO_STOP_DEFAULT("Default stop"), AUTO_TRAILING_STOP("Trailing stop"),
	AUTO_TRAILING_STOP_LIMIT("Trailing stop limit"), ADJUSTABLE_STOP("Adjustable stop");

	private final String m_text;

	AutoStop(String text)
	{
		m_text= text;
	}

	/** The text the lists show. */
	@Override
	public String toString()
	{
		return m_text;
	}

	public boolean hasStops()
	{
		return this != NONE;
	}
}
