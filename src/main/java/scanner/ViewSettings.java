package scanner;

import belvalio.Settings;

/**
 * How a scanner window shows its tables: with the inside chart split beside them or not.
 */
public class ViewSettings
{
	private final boolean m_splitView;

	public ViewSettings(Settings settings)
	{
		m_splitView= settings.getBoolean("scanner.splitView", true);
	}

	public boolean isSplitView()
	{
		return m_splitView;
	}
}
