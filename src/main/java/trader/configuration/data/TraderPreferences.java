package trader.configuration.data;

import belvalio.Settings;

/**
 * The trader's preferences that windows change directly, kept in the settings file when the settings are saved.
 */
public class TraderPreferences
{
    private final Settings m_settings;

    /** Whether the bulletin menu item flashes while bulletins are unread (key "bulletin.flash"). */
    public boolean m_flashBulletin;

    TraderPreferences(Settings settings)
    {
        m_settings= settings;
        m_flashBulletin= settings.getBoolean("bulletin.flash", true);
    }

    /** A click on an order line's additional-parameters cell only hides an open popup (key "popups.closeOthers"). */
    public boolean isCloseOtherPopups()
    {
        return m_settings.getBoolean("popups.closeOthers", false);
    }

    /** Writes the preferences into the settings, before they are saved. */
    public void store()
    {
        m_settings.set("bulletin.flash", String.valueOf(m_flashBulletin));
    }
}
