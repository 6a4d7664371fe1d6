package belvalio;

/**
 * The hints the user has already been shown, kept in the settings file.
 */
public class UpgradeHistory
{
	private final Settings m_settings;

	UpgradeHistory(Settings settings)
	{
		m_settings= settings;
	}

	public boolean isDesktopHintShown()
	{
		return m_settings.getBoolean("desktop.hint.shown", false);
	}

	public void setDesktopHintShown(boolean shown)
	{
		m_settings.set("desktop.hint.shown", String.valueOf(shown));
	}
}
