package belvalio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The program's settings: one plain properties file, read at the start and written back on save.
 */
public class Settings
{
	private final File m_file;
	private final Properties m_values= new Properties();
	private final ConnectionSettings m_connectionSettings= new ConnectionSettings(this);
	private final DisplaySettings m_displaySettings= new DisplaySettings(this);
	private final SystemSettings m_systemSettings= new SystemSettings(this);
	private final UpgradeHistory m_upgradeHistory= new UpgradeHistory(this);

	public Settings(File file) throws IOException
	{
		m_file= file;
		if(file.exists())
		{
			try(InputStream in= new FileInputStream(file))
			{
				m_values.load(in);
			}
		}
	}

	public String get(String key, String defaultValue)
	{
		return m_values.getProperty(key, defaultValue).trim();
	}

	public int getInt(String key, int defaultValue)
	{
		String value= m_values.getProperty(key);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public boolean getBoolean(String key, boolean defaultValue)
	{
		String value= m_values.getProperty(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public void set(String key, String value)
	{
		m_values.setProperty(key, value);
	}

	public void save() throws IOException
	{
		try(OutputStream out= new FileOutputStream(m_file))
		{
			m_values.store(out, null);
		}
	}

	public DisplaySettings getDisplay()
	{
		return m_displaySettings;
	}

	public ConnectionSettings getConnectionSettings()
	{
		return m_connectionSettings;
	}

	public SystemSettings getSystemSettings()
	{
		return m_systemSettings;
	}

	public UpgradeHistory getUpgradeHistory()
	{
		return m_upgradeHistory;
	}
}
