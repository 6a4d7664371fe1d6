package scanner;

/**
 * How a scanner column shows its field: as data, as a label, as a gradient lamp (indicator), as a bar
 * of the inside chart, as data with one of these, or not at all.
 */
public enum DisplayType
{
	DATA("Data"),
	LABEL("Label"),
	INDICATOR("LED"),
	BAR("Bar"),
	DATA_PLUS_INDICATOR("Data+LED"),
	DATA_PLUS_BAR("Data+Bar"),
	DISABLED("Off");

	private final String m_abbr;

	DisplayType(String abbr)
	{
		m_abbr= abbr;
	}

	public String abbr()
	{
		return m_abbr;
	}

	@Override
	public String toString()
	{
		return m_abbr;
	}

	/** Shown as a lamp of the gradient column. */
	public boolean supportsLedDisplay()
	{
		return this == INDICATOR || this == DATA_PLUS_INDICATOR;
	}

	/** Shown as a column of its own in the table. */
	public boolean supportsDataDisplay()
	{
		return this == DATA || this == LABEL || this == DATA_PLUS_INDICATOR || this == DATA_PLUS_BAR;
	}

	/** Shown as the bars of the inside chart. */
	public boolean enableInsideChart()
	{
		return this == BAR || this == DATA_PLUS_BAR;
	}

	/** The same display without the inside chart bar: BAR is off, DATA_PLUS_BAR is DATA. */
	public DisplayType withoutBarChart()
	{
		if (this == BAR)
			return DISABLED;
		if (this == DATA_PLUS_BAR)
			return DATA;
		return this;
	}
}
