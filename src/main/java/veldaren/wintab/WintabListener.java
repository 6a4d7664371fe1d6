package veldaren.wintab;

/**
 * Hears the events of a wintab's entries; each listener ignores the events it does not know.
 */
public interface WintabListener
{
	void onWintabEvent(WintabEvent event);
}
