package trader.configuration.data;

import belvalio.Settings;

/**
 * How windows show their data: whether they wait to be told before reloading changed lists.
 */
public class DisplayConfig
{
    private final Settings m_settings;

    public DisplayConfig(Settings settings)
    {
        m_settings= settings;
    }

    /** With auto reload off, lists reload only when asked to ("display.autoReloadOff"). */
    public boolean isAutoReloadOff()
    {
        return m_settings.getBoolean("display.autoReloadOff", false);
    }
}
