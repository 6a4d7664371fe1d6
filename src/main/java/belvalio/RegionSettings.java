package belvalio;

import java.io.IOException;

import jutils.Logger;

/** The regions the user trades in; America is one switch of the settings file (key region.america). */
public class RegionSettings
{
	private final Settings m_settings;

	public RegionSettings(Settings settings)
	{
		m_settings= settings;
	}

	public boolean isAmerica()
	{
		return m_settings.getBoolean("region.america", true);
	}

	public void toggleAmerica()
	{
		m_settings.set("region.america", String.valueOf(!isAmerica()));
		try
		{
			if(m_settings.getFile() != null)
				m_settings.save();
		}
		catch(IOException e)
		{
			Logger.logException("Cannot save the region", e);
		}
		Logger.info("Region America: " + isAmerica());
	}
}
