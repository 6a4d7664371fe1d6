package trader.configuration.data;

import belvalio.Settings;

import obtator.jconnection.Endpoint;

/**
 * The trader's configuration, read from the settings file.
 */
public class TraderConfig
{
    private final Settings m_settings;

    public TraderConfig(Settings settings)
    {
        m_settings= settings;
    }

    /** Whether services may connect to their farms directly; their message logs are written only then. */
    public boolean isNativeSupported()
    {
        return m_settings.getBoolean("native.supported", true);
    }

    /** The ccp relay that routes to the farms; port 0 when none is configured. */
    public Endpoint getRoutableEndpoint()
    {
        return new Endpoint(m_settings.get("ccp.host", "localhost"), m_settings.getInt("ccp.port", 0), m_settings.getBoolean("ccp.tls", false));
    }
}
