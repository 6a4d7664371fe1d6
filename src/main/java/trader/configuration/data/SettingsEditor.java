package trader.configuration.data;

/**
 * A settings page that loads its controls from the settings and saves them back.
 */
public interface SettingsEditor
{
	void load(SettingsContext source);

	void save(SettingsContext source);
}
