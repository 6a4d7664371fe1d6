package jfix;

import jclient.ClientContext;

/**
 * The program's mode switches, read from the settings file.
 */
public class Settings
{
	public static boolean isRestricted()
	{
		return ClientContext.getInstance().getSettings().getBoolean("restricted", false);
	}
}
