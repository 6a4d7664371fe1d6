package belvalio;

/**
 * How numbers show in the windows, read from the settings file.
 */
public class DisplaySettings
{
	private final Settings m_settings;

	DisplaySettings(Settings settings)
	{
		m_settings= settings;
	}

	/** Prices are written with thousands separators. */
	public boolean isGroupingUsed()
	{
		return m_settings.getBoolean("display.grouping", false);
	}

	/** Tables keep the row height set for them instead of fitting their rows to the font. */
	public boolean isFixedRowHeight()
	{
		return m_settings.getBoolean("display.fixedRowHeight", false);
	}

	/** Docked windows show their bare titles, without the summaries of their content. */
	public boolean isCompactTitles()
	{
		return m_settings.getBoolean("display.compactTitles", false);
	}

	/** Windows are laid out from right to left. */
	public boolean isMirrored()
	{
		return m_settings.getBoolean("display.mirrored", false);
	}

	/** Price ladders also list zero for contracts that cannot trade at or below zero. */
	public boolean showNonPositive()
	{
		return m_settings.getBoolean("ladder.showNonPositive", false);
	}
}
