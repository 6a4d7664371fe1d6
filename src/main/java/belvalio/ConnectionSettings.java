package belvalio;

/**
 * The back-end's address, the login and the reconnect delay, read from the settings file.
 */
public class ConnectionSettings
{
	private final Settings m_settings;

	ConnectionSettings(Settings settings)
	{
		m_settings= settings;
	}

	public String getHost()
	{
		return m_settings.get("backend.host", "localhost");
	}

	public int getPort()
	{
		return m_settings.getInt("backend.port", 7496);
	}

	public String getUserName()
	{
		return m_settings.get("user", "");
	}

	public String getPassword()
	{
		return m_settings.get("password", "");
	}

	public long getReconnectDelay()
	{
		return m_settings.getInt("reconnect.delay", 0);
	}
}
