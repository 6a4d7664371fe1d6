package belvalio;

/**
 * How a contract's sizes are shown: as whole numbers, or as decimals of the contract's multiplier.
 */
public enum SizeDisplayType
{
	INTEGER(false, false), FRACTIONAL(true, true);

	private final boolean m_fractional;
	private final boolean m_formatted;

	SizeDisplayType(boolean fractional, boolean formatted)
	{
		m_fractional= fractional;
		m_formatted= formatted;
	}

	public boolean isFractional()
	{
		return m_fractional;
	}

	/** Formatted sizes are written by the contract's size formatter rather than as plain integers. */
	public boolean isFormatted()
	{
		return m_formatted;
	}

	/** Sizes written with grouping but no decimals are typed into a formatted document. */
	public boolean usesFormattedDocument()
	{
		return m_formatted && !m_fractional;
	}

	/** Plain whole sizes are typed in the size format, which takes K and M. */
	public boolean usesSizeFormat()
	{
		return !m_formatted;
	}

	/** Decimal sizes are typed into the size document. */
	public boolean usesSizeDocument()
	{
		return m_fractional;
	}
}
