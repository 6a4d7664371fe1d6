package trader.common;

/**
 * The ids under which windows keep their positions in the settings.
 */
public class WindowIds
{
	public static final String CUSTOM_SPREAD= "customSpread";
}
