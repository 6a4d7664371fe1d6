package jutils;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Helpers for arrays.
 */
public class ArrayUtil
{
    /** True when both arrays hold the same elements, in any order; null holds none. */
    public static boolean sameElements(Object[] first, Object[] second)
    {
        Object[] a= first == null ? new Object[0] : first;
        Object[] b= second == null ? new Object[0] : second;
        return new HashSet<Object>(Arrays.asList(a)).equals(new HashSet<Object>(Arrays.asList(b)));
    }
}
