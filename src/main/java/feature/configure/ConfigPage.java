package feature.configure;

import javax.swing.JPanel;

/**
 * A page of the settings dialog, found by its path: its section and its name.
 */
public class ConfigPage extends JPanel
{
	private final String m_path;

	public ConfigPage(String path)
	{
		m_path= path;
		setName(path);
	}

	public String getPath()
	{
		return m_path;
	}

	/** The page is shown: its controls take the current settings. */
	public void load()
	{
	}
}
