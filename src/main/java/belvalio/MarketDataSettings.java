package belvalio;

/**
 * How the windows offer market data (settings key marketdata.buttonsHidden: the market data buttons are hidden).
 */
public class MarketDataSettings
{
	private final Settings m_settings;

	public MarketDataSettings(Settings settings)
	{
		m_settings= settings;
	}

	public boolean isButtonsHidden()
	{
		return m_settings.getBoolean("marketdata.buttonsHidden", false);
	}
}
