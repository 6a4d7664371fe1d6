package belvalio;

/**
 * Whether new orders get the attached orders of their presets (key order.attached.enabled, default off).
 */
public class AttachedOrderSettings
{
	private static final String ENABLED= "order.attached.enabled";

	private final Settings m_settings;

	public AttachedOrderSettings(Settings settings)
	{
		m_settings= settings;
	}

	public boolean isEnabled()
	{
		return m_settings.getBoolean(ENABLED, false);
	}

	public void setEnabled(boolean enabled)
	{
		m_settings.set(ENABLED, String.valueOf(enabled));
	}
}
