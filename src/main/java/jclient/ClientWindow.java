package jclient;

/**
 * A window of the client that takes part in the saved layout.
 */
public interface ClientWindow
{
	/** Enters the window into the main window's saved layout, under its name. */
	static void register(java.awt.Window window)
	{
		ClientContext.getMainFrame().getWindowRegistry().register(window.getName());
	}
}
