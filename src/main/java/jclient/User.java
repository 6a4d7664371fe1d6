package jclient;

import belvalio.Settings;

/**
 * The user, with the settings profile the program has read for him.
 */
public class User
{
	private final Settings m_profile;

	public User(Settings profile)
	{
		m_profile= profile;
	}

	public Settings getProfile()
	{
		return m_profile;
	}
}
