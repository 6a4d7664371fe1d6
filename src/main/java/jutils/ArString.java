package jutils;

import java.util.ArrayList;

/**
 * A list of strings.
 */
public class ArString extends ArrayList<String>
{
    public ArString(String... items)
    {
        for (String item : items)
            add(item);
    }

    public ArString copy()
    {
        ArString copy = new ArString();
        copy.addAll(this);
        return copy;
    }

    /** The entries that the other list also holds, in this list's order. */
    public ArString filter(ArString other)
    {
        ArString result = new ArString();
        for (String item : this)
            if (other.contains(item))
                result.add(item);
        return result;
    }

    /** The entries that the other list does not hold, in this list's order. */
    public ArString without(ArString other)
    {
        ArString result = new ArString();
        for (String item : this)
            if (!other.contains(item))
                result.add(item);
        return result;
    }

    public String last()
    {
        return get(size() - 1);
    }
}
