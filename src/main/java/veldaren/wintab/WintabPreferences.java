package veldaren.wintab;

/**
 * What the user chose to show in the wintabs: e.g. the headers of the order tickets.
 */
public class WintabPreferences
{
	private final boolean m_headerShown;

	public WintabPreferences(boolean headerShown)
	{
		m_headerShown= headerShown;
	}

	public boolean isHeaderShown()
	{
		return m_headerShown;
	}
}
