package belvalio;

/**
 * How windows behave on the desktop, read from the settings file.
 */
public class SystemSettings
{
	private final Settings m_settings;

	SystemSettings(Settings settings)
	{
		m_settings= settings;
	}

	/** With the snap delay a window docks only after it has stayed at one place for a moment. */
	public boolean isSnapDelayEnabled()
	{
		return m_settings.getBoolean("snap.delay", false);
	}
}
