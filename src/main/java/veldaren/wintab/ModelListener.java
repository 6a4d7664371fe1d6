package veldaren.wintab;

/**
 * Hears the state changes of a wintab's model.
 */
public interface ModelListener
{
	void handleEvent(StateEvent event);
}
