package feature.configure;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import jclient.ApplicationMode;
import jclient.ClientContext;

import jutils.Logger;

import trader.action.OrderAction;
import trader.configuration.ConfigurationListener;

/**
 * The pages of the settings dialog by their paths ("section/name"), and the dialog that shows them.
 */
public class Configurator
{
	private static final String SEPARATOR= "/";

	private final Map<String, ConfigPage> m_pages= new LinkedHashMap<String, ConfigPage>();
	private ConfigDialog m_dialog;
	private final Map<String, List<ConfigurationListener>> m_listeners= new ConcurrentHashMap<String, List<ConfigurationListener>>();

	public void register(ConfigPage page)
	{
		m_pages.put(page.getPath(), page);
	}

	/** The listener hears when a page of the section stores its settings. */
	public void addListener(String section, ConfigurationListener listener)
	{
		m_listeners.computeIfAbsent(section, s -> new CopyOnWriteArrayList<ConfigurationListener>()).add(listener);
	}

	public void removeListener(String section, ConfigurationListener listener)
	{
		List<ConfigurationListener> listeners= m_listeners.get(section);
		if(listeners != null)
			listeners.remove(listener);
	}

	/** A page of the section stored its settings. */
	public void fireChanged(String section)
	{
		List<ConfigurationListener> listeners= m_listeners.get(section);
		if(listeners != null)
		{
			for(ConfigurationListener listener : listeners)
				listener.onSettingsChanged();
		}
	}

	public String pathOf(String[] parts)
	{
		return String.join(SEPARATOR, parts);
	}

	public ConfigPage findPage(String path)
	{
		return m_pages.get(path);
	}

	public ConfigPage findPage(String section, String name)
	{
		return findPage(pathOf(new String[] { section, name }));
	}

	/** The dialog, made over the main window the first time it is asked for. */
	public ConfigDialog getDialog()
	{
		if(m_dialog == null)
			m_dialog= new ConfigDialog(ClientContext.getMainFrame());
		return m_dialog;
	}

	public void openPage(ConfigPage page, Component parent, boolean select)
	{
		getDialog().open(page);
		if(select)
			getDialog().toFront();
	}

	/** Opens the first page under the path; a path without pages is only logged. */
	public void openPath(Component parent, String[] path)
	{
		String prefix= pathOf(path);
		for(ConfigPage page : m_pages.values())
		{
			if(page.getPath().equals(prefix) || page.getPath().startsWith(prefix + SEPARATOR))
			{
				openPage(page, parent, true);
				return;
			}
		}
		Logger.warning("No settings page under " + prefix);
	}

	/** An action that opens the page of the section and name. */
	public OrderAction createAction(final String section, final String name, Component parent, ApplicationMode mode)
	{
		return new OrderAction(name)
		{
			public void actionPerformed(ActionEvent event)
			{
				Component source= event.getSource() instanceof Component ? (Component) event.getSource() : null;
				openPath(source == null ? null : SwingUtilities.getWindowAncestor(source), new String[] { section, name });
			}
		};
	}
}
