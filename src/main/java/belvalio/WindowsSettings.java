package belvalio;

import java.awt.Rectangle;

import jclient.StateStore;

/**
 * Whether each window of its own was open and where, by its title, in the settings ("window.<title>.visible" and
 * "window.<title>.bounds" as x,y,width,height): a window open at the end opens again at the next start. Each saved
 * configuration also goes to the store.
 */
public class WindowsSettings
{
	private final Settings m_settings;
	private final StateStore m_store;

	public WindowsSettings(Settings settings, StateStore store)
	{
		m_settings= settings;
		m_store= store;
	}

	public boolean hasSetting(String title)
	{
		return !m_settings.get("window." + title + ".visible", "").isEmpty();
	}

	/** The window's saved configuration: its visibility and, when saved, its bounds. */
	public WindowConfiguration getSetting(String title)
	{
		WindowConfiguration configuration= new WindowConfiguration();
		configuration.setVisible(m_settings.getBoolean("window." + title + ".visible", false));
		String[] bounds= m_settings.get("window." + title + ".bounds", "").split(",");
		if(bounds.length == 4)
		{
			configuration.setX(Integer.parseInt(bounds[0].trim()));
			configuration.setY(Integer.parseInt(bounds[1].trim()));
			configuration.setWidth(Integer.parseInt(bounds[2].trim()));
			configuration.setHeight(Integer.parseInt(bounds[3].trim()));
		}
		return configuration;
	}

	public void setVisible(String title, boolean visible)
	{
		m_settings.set("window." + title + ".visible", String.valueOf(visible));
		m_store.put(title, getSetting(title));
	}

	public void setBounds(String title, Rectangle bounds)
	{
		m_settings.set("window." + title + ".bounds", bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
		m_store.put(title, getSetting(title));
	}
}
