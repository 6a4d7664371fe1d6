package jclient;

import belvalio.Settings;

/**
 * What the login subscribed to: its product code (settings key user.productCode).
 */
public class UserProfile
{
	private final Settings m_settings;

	public UserProfile(Settings settings)
	{
		m_settings= settings;
	}

	public String getCode()
	{
		return m_settings.get("user.productCode", "");
	}
}
