package generictick;

import java.io.IOException;

import jclient.ClientContext;

import jutils.Logger;

/**
 * Whether the data of the generic ticks, the after-hours session's, is shown (settings key
 * genericticks.enabled): tapes then take the trades outside regular trading hours too.
 */
public class GenericTickSettings
{
	private static final String KEY= "genericticks.enabled";

	public static boolean isEnabled()
	{
		return ClientContext.getInstance().getSettings().getBoolean(KEY, false);
	}

	/** Writes the setting and tells the configuration's listeners. */
	public static void setEnabled(boolean enabled)
	{
		ClientContext context= ClientContext.getInstance();
		context.getSettings().set(KEY, String.valueOf(enabled));
		try
		{
			context.getSettings().save();
		}
		catch(IOException e)
		{
			Logger.logException("Cannot save the generic tick setting", e);
		}
		context.getConfig().fireSettingsChanged();
	}
}
