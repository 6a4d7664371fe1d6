package jutils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to its listeners, in the order they were added.
 */
public class EventSource
{
    private final List<Listener> m_listeners= new CopyOnWriteArrayList<Listener>();

    public void addListener(Listener listener)
    {
        m_listeners.add(listener);
    }

    public void removeListener(Listener listener)
    {
        m_listeners.remove(listener);
    }

    /** A failing listener is logged and the others still hear the event. */
    protected void fireEvent(Object event)
    {
        for(Listener listener : m_listeners)
        {
            try
            {
                listener.onEvent(event);
            }
            catch(RuntimeException e)
            {
                Logger.logException("Listener failed on " + event, e);
            }
        }
    }
}
