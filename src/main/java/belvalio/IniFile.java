package belvalio;

import java.io.IOException;

import jclient.ClientContext;

import jutils.Logger;

/**
 * Numbers the program keeps for itself in its settings file, e.g. when the settings were last uploaded.
 */
public class IniFile
{
	private final Settings m_settings= ClientContext.getInstance().getSettings();

	/** 0 when nothing is kept under the key. */
	public long getLong(String key)
	{
		return Long.parseLong(m_settings.get(key, "0"));
	}

	/** Kept at once in the file. */
	public void setLong(String key, long value)
	{
		m_settings.set(key, String.valueOf(value));
		try
		{
			m_settings.save();
		}
		catch(IOException e)
		{
			Logger.logException("Could not save " + key, e);
		}
	}
}
