package obtator.belvalio;

/** One key of a settings section, read as a boolean, a text or a number; the default stands in for a missing key. */
public class SettingEntry
{
	private final String m_value;
	private final Object m_defaultValue;

	public SettingEntry(SettingsSection settings, String section, String key, Object defaultValue)
	{
		m_value= settings.get(section, key);
		m_defaultValue= defaultValue;
	}

	public boolean booleanValue()
	{
		return m_value == null ? ((Boolean)m_defaultValue).booleanValue() : Boolean.parseBoolean(m_value);
	}

	public String stringValue()
	{
		return m_value == null ? (String)m_defaultValue : m_value;
	}

	public int intValue()
	{
		return m_value == null ? ((Integer)m_defaultValue).intValue() : Integer.parseInt(m_value);
	}
}
