package jutils;

/**
 * Hands the events posted to it, such as the features used, to its listeners.
 */
public class EventBus extends EventSource
{
    public void post(Object event)
    {
        fireEvent(event);
    }
}
