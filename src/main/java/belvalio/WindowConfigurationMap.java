package belvalio;

import java.awt.Rectangle;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The window configurations of the layout, by the key of each window; saved in the settings as
 * "layout.<window type>=x,y,width,height".
 */
public class WindowConfigurationMap
{
	private static final String LAYOUT_PREFIX= "layout.";

	private final Map<String, WindowConfiguration> m_configurations= new LinkedHashMap<String, WindowConfiguration>();

	/** The key of a window, e.g. "QuoteWindow.3". */
	public static String buildKey(String windowType, int windowId)
	{
		return windowType + "." + windowId;
	}

	public synchronized void register(String key)
	{
		m_configurations.put(key, new WindowConfiguration());
	}

	public synchronized WindowConfiguration get(String key)
	{
		return m_configurations.get(key);
	}

	public synchronized void unregister(String key)
	{
		m_configurations.remove(key);
	}

	/** Replaces the saved layout by the windows registered now; of several windows of one type the last is kept. */
	public synchronized void save(Settings settings)
	{
		settings.removeAll(LAYOUT_PREFIX);
		for(Map.Entry<String, WindowConfiguration> entry : m_configurations.entrySet())
		{
			Rectangle r= entry.getValue().getBounds();
			// a window registered under its name alone (ClientWindow.register) has no ".id" part
			String windowType= entry.getKey().lastIndexOf('.') < 0 ? entry.getKey() : entry.getKey().substring(0, entry.getKey().lastIndexOf('.'));
			settings.set(LAYOUT_PREFIX + windowType, r.x + "," + r.y + "," + r.width + "," + r.height);
		}
	}

	/** The screen bounds saved for the window type; null when none were saved. */
	public static Rectangle getSavedBounds(Settings settings, String windowType)
	{
		String value= settings.get(LAYOUT_PREFIX + windowType, "");
		if(value.isEmpty())
			return null;
		String[] parts= value.split(",");
		return new Rectangle(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
	}
}
