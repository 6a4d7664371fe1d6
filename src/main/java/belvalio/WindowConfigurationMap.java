package belvalio;

import java.util.HashMap;
import java.util.Map;

/**
 * The window configurations of the layout, by the key of each window.
 */
public class WindowConfigurationMap
{
	private final Map<String, WindowConfiguration> m_configurations= new HashMap<String, WindowConfiguration>();

	/** The key of a window, e.g. "QuoteWindow.3". */
	public static String buildKey(String windowType, int windowId)
	{
		return windowType + "." + windowId;
	}

	public synchronized void unregister(String key)
	{
		m_configurations.remove(key);
	}
}
