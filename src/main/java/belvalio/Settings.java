package belvalio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import scanner.sidecar.ScannerSettings;
import scanner.sidecar.gradient.GradientSettings;

import jutils.Logger;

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
	private final CustomerPanelSettings m_customerPanelSettings= new CustomerPanelSettings(this);
	private final AdvisorSettings m_advisorSettings= new AdvisorSettings(this);
	private final ScannerSettings m_scannerSettings= new ScannerSettings();
	private final GradientSettings m_gradientSettings= new GradientSettings();
	private final OrderSettings m_orderSettings= new OrderSettings(this);
	private final TraderSettings m_traderSettings= new TraderSettings(this);
	private final ChartSettings m_chartSettings= new ChartSettings(this);
	private final MarketDataSettings m_marketDataSettings= new MarketDataSettings(this);

	private boolean m_loaded;

	public Settings(File file) throws IOException
	{
		m_file= file;
		if(file.exists())
		{
			try(InputStream in= new FileInputStream(file))
			{
				load(in);
			}
		}
	}

	/** Settings with no file of their own, e.g. to check a copy of the file by reading it. */
	public Settings()
	{
		m_file= null;
	}

	public void load(InputStream in) throws IOException
	{
		m_values.load(in);
		m_loaded= true;
	}

	/** True once the settings have been read from a file. */
	public boolean isLoaded()
	{
		return m_loaded;
	}

	public File getFile()
	{
		return m_file;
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

	/** The folder that file choosers open at first: the user's home folder. */
	public static String getDefaultDirectory()
	{
		return System.getProperty("user.home");
	}

	public void set(String key, String value)
	{
		m_values.setProperty(key, value);
	}

	/** Removes the keys that start with the prefix. */
	public void removeAll(String prefix)
	{
		m_values.keySet().removeIf(key -> ((String)key).startsWith(prefix));
	}

	/** Reads the file again: its values replace those in memory. */
	public void reload()
	{
		try(InputStream in= new FileInputStream(m_file))
		{
			load(in);
		}
		catch(IOException e)
		{
			Logger.logException("Cannot read the settings " + m_file, e);
		}
	}

	public void save() throws IOException
	{
		try(OutputStream out= new FileOutputStream(m_file))
		{
			m_values.store(out, null);
		}
	}

	/** The financing rate of EFPs, in percent (settings key efp.rate). */
	public double getRate()
	{
		return Double.parseDouble(get("efp.rate", "0"));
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

	public AdvisorSettings getAdvisorSettings()
	{
		return m_advisorSettings;
	}

	public CustomerPanelSettings getCustomerPanelSettings()
	{
		return m_customerPanelSettings;
	}

	public UpgradeHistory getUpgradeHistory()
	{
		return m_upgradeHistory;
	}

	/** The scanner's layouts. */
	public ScannerSettings scannerSettings()
	{
		return m_scannerSettings;
	}

	/** How the scanner's gradient column draws its lamps. */
	public GradientSettings getGradientSettings()
	{
		return m_gradientSettings;
	}

	/** The settings of the order windows, such as the attached orders'. */
	/** The trading windows' own settings. */
	public TraderSettings getTraderSettings()
	{
		return m_traderSettings;
	}

	public OrderSettings getOrderSettings()
	{
		return m_orderSettings;
	}

	public ChartSettings getChartSettings()
	{
		return m_chartSettings;
	}

	public MarketDataSettings getMarketDataSettings()
	{
		return m_marketDataSettings;
	}

	/** Orders open the extended order entry instead of the additional-parameters popup (key order.entryPopup). */
	public boolean useEntryPopup()
	{
		return getBoolean("order.entryPopup", false);
	}

	/** The private hotkey opens the simulation console (key hotkeys.private). */
	public boolean allowsPrivateHotkeys()
	{
		return getBoolean("hotkeys.private", false);
	}

	/** The priority of the order windows' handlers of new orders (key order.priority). */
	public int getDefaultPriority()
	{
		return getInt("order.priority", 0);
	}
}
