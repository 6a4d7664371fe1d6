package jutils;

import java.util.Collection;

/**
 * Helpers for plain objects.
 */
public class ObjectUtils
{
    /** The number of elements; 0 for null. */
    public static int size(Collection<?> values)
    {
        return values == null ? 0 : values.size();
    }

    /** True when each pair (values[0], values[1]), (values[2], values[3]) ... holds equal values. */
    public static boolean equalPairs(Object[] values)
    {
        for(int i= 0; i + 1 < values.length; i+= 2)
        {
            if(!Logger.same(values[i], values[i + 1]))
                return false;
        }
        return true;
    }
}
