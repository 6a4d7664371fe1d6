package belvalio;

import java.io.IOException;

import jutils.Logger;

/**
 * Writes settings to their file; a failure is logged, and the settings stay as they are in memory.
 */
public class SettingsStore
{
	private final Settings m_settings;

	public SettingsStore(Settings settings)
	{
		m_settings= settings;
	}

	public void flush()
	{
		if(m_settings.getFile() == null)
			return;
		try
		{
			m_settings.save();
		}
		catch(IOException e)
		{
			Logger.logException("Cannot write the settings to " + m_settings.getFile(), e);
		}
	}
}
