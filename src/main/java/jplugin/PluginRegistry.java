package jplugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plug-ins of the program, by their ids.
 */
public class PluginRegistry
{
	public static final PluginRegistry INSTANCE= new PluginRegistry();

	private final Map<Object, Object> m_plugins= new ConcurrentHashMap<Object, Object>();

	public void register(Object id, Object plugin)
	{
		m_plugins.put(id, plugin);
	}

	/** null when no plug-in has the id. */
	public Object lookup(Object id)
	{
		return m_plugins.get(id);
	}
}
