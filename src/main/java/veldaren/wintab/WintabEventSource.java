package veldaren.wintab;

/**
 * Posts wintab events to the listeners added to it.
 */
public interface WintabEventSource
{
	void addListener(WintabListener listener);

	void removeListener(WintabListener listener);
}
