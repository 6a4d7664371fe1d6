package trader.configuration.data;

import belvalio.Settings;

/**
 * Whether custom spreads may be added to the quote monitor (setting spread.enabled, default on).
 */
public class SpreadConfig
{
    private final Settings m_settings;

    public SpreadConfig(Settings settings)
    {
        m_settings= settings;
    }

    public boolean isEnabled()
    {
        return m_settings.getBoolean("spread.enabled", true);
    }
}
