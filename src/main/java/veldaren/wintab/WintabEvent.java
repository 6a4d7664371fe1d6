package veldaren.wintab;

/**
 * An event that a wintab's model or its panels post to their listeners.
 */
public interface WintabEvent
{
}
