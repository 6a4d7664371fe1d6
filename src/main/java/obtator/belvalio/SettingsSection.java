package obtator.belvalio;

import belvalio.Settings;

/** The settings file seen by sections: a key of section S is written S.key. */
public class SettingsSection
{
	private final Settings m_settings;

	public SettingsSection(Settings settings)
	{
		m_settings= settings;
	}

	/** The value, or null when the file does not have the key or leaves it empty. */
	public String get(String section, String key)
	{
		String value= m_settings.get(section + "." + key, "");
		return value.isEmpty() ? null : value;
	}
}
