package trader.configuration.data;

/**
 * The configuration a settings page edits; marking it changed tells the configuration's listeners.
 */
public class SettingsContext
{
	private final TraderConfig m_config;

	public SettingsContext(TraderConfig config)
	{
		m_config= config;
	}


	public void markChanged()
	{
		m_config.fireSettingsChanged();
	}
}
