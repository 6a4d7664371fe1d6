package jclient;

import belvalio.Settings;

/** The user's window preferences. */
public class UserSettings
{
	private final Settings m_settings;

	public UserSettings(Settings settings)
	{
		m_settings= settings;
	}

	/** Each detail window opens as a new frame instead of reusing the last one (settings key newFrameMode). */
	public boolean isNewFrameMode()
	{
		return m_settings.getBoolean("newFrameMode", false);
	}
}
