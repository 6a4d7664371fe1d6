package jutils;

/**
 * Hears the events of an event source.
 */
public interface Listener
{
    void onEvent(Object event);
}
