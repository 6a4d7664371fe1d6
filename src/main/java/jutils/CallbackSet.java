package jutils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The callbacks waiting for one result; fire hands it to each of them.
 */
public class CallbackSet
{
    private final List<Callback> m_callbacks= new CopyOnWriteArrayList<Callback>();

    /** A callback is kept once, however often it is added. */
    public void add(Callback callback)
    {
        if(!m_callbacks.contains(callback))
            m_callbacks.add(callback);
    }

    public void remove(Callback callback)
    {
        m_callbacks.remove(callback);
    }

    public void fire(Object result)
    {
        for(Callback callback : m_callbacks)
            callback.onResult(result);
    }

    public void clear()
    {
        m_callbacks.clear();
    }
}
