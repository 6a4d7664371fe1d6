package jutils;

import java.util.ArrayList;

/**
 * A list of strings.
 */
public class ArString extends ArrayList<String>
{
    public String last()
    {
        return get(size() - 1);
    }
}
