package veldaren.wintab;

/**
 * Hears what happens to the model of a tab.
 */
public interface TabEventListener
{
	void handleEvent(TabEvent event);
}
