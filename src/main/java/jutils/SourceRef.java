package jutils;

/**
 * Names where cached data came from: the request that loaded it.
 */
public class SourceRef
{
    private final String m_name;

    public SourceRef(String name)
    {
        m_name= name;
    }

    @Override
    public String toString()
    {
        return m_name;
    }
}
