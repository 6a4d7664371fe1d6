package trader.configuration.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import belvalio.Settings;

import obtator.jconnection.Endpoint;

import trader.configuration.ConfigurationListener;

/**
 * The trader's configuration, read from the settings file.
 */
public class TraderConfig
{
    private final Settings m_settings;
    private final MarketDataConfiguration m_marketDataConfiguration;
    private final SpreadConfig m_spreadConfig;
    private final TraderPreferences m_preferences;
    private boolean m_syncEnabled;
    private final List<ConfigurationListener> m_listeners= new CopyOnWriteArrayList<ConfigurationListener>();

    public TraderConfig(Settings settings)
    {
        m_settings= settings;
        m_marketDataConfiguration= new MarketDataConfiguration(settings);
        m_spreadConfig= new SpreadConfig(settings);
        m_preferences= new TraderPreferences(settings);
        m_syncEnabled= settings.getBoolean("cloud.sync", false);
    }

    public void addConfigurationListener(ConfigurationListener listener)
    {
        m_listeners.add(listener);
    }

    public void removeConfigurationListener(ConfigurationListener listener)
    {
        m_listeners.remove(listener);
    }

    /** Tells the listeners that a setting of the configuration changed. */
    public void fireSettingsChanged()
    {
        for(ConfigurationListener listener : m_listeners)
            listener.onSettingsChanged();
    }

    /** The path of the page of the settings dialog that edits the configuration. */
    public String getSettingsPath()
    {
        return "Trader/Settings";
    }

    public TraderPreferences getPreferences()
    {
        return m_preferences;
    }

    /** Whether the settings are kept in the cloud store (key "cloud.sync"); a failed download turns it off for the session. */
    public boolean isSyncEnabled()
    {
        return m_syncEnabled;
    }

    public void setSyncEnabled(boolean enabled)
    {
        m_syncEnabled= enabled;
    }

    /** The customer panel was open at the end (settings key customerPanel.open). */
    public boolean isCustomerPanelOpen()
    {
        return m_settings.getBoolean("customerPanel.open", false);
    }

    public void setCustomerPanelOpen(boolean open)
    {
        m_settings.set("customerPanel.open", String.valueOf(open));
    }

    public DisplayConfig getDisplayConfig()
    {
        return new DisplayConfig(m_settings);
    }

    public MarketDataConfiguration marketDataConfiguration()
    {
        return m_marketDataConfiguration;
    }

    /** Whether services may connect to their farms directly; their message logs are written only then. */
    public boolean isNativeSupported()
    {
        return m_settings.getBoolean("native.supported", true);
    }

    /** Custom spreads in the quote monitor. */
    public SpreadConfig getSpreadConfig()
    {
        return m_spreadConfig;
    }

    /** The ccp relay that routes to the farms; port 0 when none is configured. */
    public Endpoint getRoutableEndpoint()
    {
        return new Endpoint(m_settings.get("ccp.host", "localhost"), m_settings.getInt("ccp.port", 0), m_settings.getBoolean("ccp.tls", false));
    }
}
