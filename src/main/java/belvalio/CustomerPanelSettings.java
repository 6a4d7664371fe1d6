package belvalio;

/**
 * The customer panel's settings: whether it shows the news ticker (customerPanel.footer, default on) and how long each
 * news item stays (customerPanel.newsInterval, milliseconds).
 */
public class CustomerPanelSettings
{
	private final Settings m_settings;

	public CustomerPanelSettings(Settings settings)
	{
		m_settings= settings;
	}

	public boolean isFooterEnabled()
	{
		return m_settings.getBoolean("customerPanel.footer", true);
	}

	public int getNewsInterval()
	{
		return m_settings.getInt("customerPanel.newsInterval", 5000);
	}
}
