package veldaren.wintab;

import javax.swing.UIManager;

import jclient.ClientContext;

/**
 * How the program's theme draws a tab: collapsed when the theme says so (UI default Wintab.collapsed) or the settings
 * do (key wintab.collapsed).
 */
public class ThemeSettings
{
	public boolean isCollapsed()
	{
		return UIManager.getBoolean("Wintab.collapsed") || ClientContext.getInstance().getSettings().getBoolean("wintab.collapsed", false);
	}

	/** The theme is read when asked, so the tab leaves nothing behind. */
	public void destroy()
	{
	}
}
