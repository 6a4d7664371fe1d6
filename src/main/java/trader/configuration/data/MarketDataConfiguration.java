package trader.configuration.data;

import belvalio.Settings;

import rallero.ESignalSettings;

/**
 * Where market data comes from: the eSignal feed's settings, and whether snapshots are taken.
 */
public class MarketDataConfiguration
{
    private final ESignalSettings m_eSignalSettings;
    private final Settings m_settings;

    public MarketDataConfiguration(Settings settings)
    {
        m_eSignalSettings= new ESignalSettings(settings);
        m_settings= settings;
    }

    /** Windows take no quote snapshots of their contracts (settings key marketdata.noSnapshots). */
    public boolean isQuoteSnapshotDisabled()
    {
        return m_settings.getBoolean("marketdata.noSnapshots", false);
    }

    public ESignalSettings eSignalSettings()
    {
        return m_eSignalSettings;
    }
}
