package jtable.basic;

import java.io.IOException;

import belvalio.Settings;

import jutils.Logger;

/**
 * A table's switches (by id) and flags (by key), kept in the settings file under a prefix.
 */
public class TableSettings
{
	private final Settings m_settings;
	private final String m_prefix;

	public TableSettings(Settings settings, String prefix)
	{
		m_settings= settings;
		m_prefix= prefix;
	}

	public boolean getBoolean(String key)
	{
		return m_settings.getBoolean(m_prefix + key, false);
	}

	public boolean isEnabled(int id)
	{
		return getBoolean(String.valueOf(id));
	}

	/** At least one of the switches is on. */
	public boolean isAnyEnabled(int[] ids)
	{
		for(int id : ids)
		{
			if(isEnabled(id))
				return true;
		}
		return false;
	}

	/** All of the switches are on. */
	public boolean areEnabled(int[] ids)
	{
		for(int id : ids)
		{
			if(!isEnabled(id))
				return false;
		}
		return true;
	}

	public void setEnabled(int id, boolean enabled)
	{
		setBoolean(String.valueOf(id), enabled);
	}

	/** Sets the flag and writes the settings file. */
	public void setBoolean(String key, boolean value)
	{
		m_settings.set(m_prefix + key, String.valueOf(value));
		try
		{
			m_settings.save();
		}
		catch(IOException e)
		{
			Logger.logException("Cannot save the settings of " + m_prefix, e);
		}
	}
}
