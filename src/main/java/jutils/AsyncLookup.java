package jutils;

import java.util.ArrayList;
import java.util.List;

import jaccount.models.Callback;

/**
 * Starts lookups whose results arrive later and knows whether any is still pending. A lookup counts
 * as answered with its first result.
 */
public class AsyncLookup
{
    private final LookupHandler m_handler;
    private final List<Object> m_pending= new ArrayList<Object>();

    public AsyncLookup(LookupHandler handler)
    {
        m_handler= handler;
    }

    public void lookup(Object key, final Callback callback)
    {
        final Object request= new Object();
        synchronized(m_pending)
        {
            m_pending.add(request);
        }
        m_handler.handle(key, value -> {
            synchronized(m_pending)
            {
                m_pending.remove(request);
            }
            callback.execute(value);
        });
    }

    public boolean isIdle()
    {
        synchronized(m_pending)
        {
            return m_pending.isEmpty();
        }
    }
}
