package trader.configuration;

/**
 * Hears that the trader's configuration changed.
 */
public interface ConfigurationListener
{
	void onSettingsChanged();
}
