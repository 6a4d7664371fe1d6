package jutils;

/**
 * Texts for logs and debug output.
 */
public class Formats
{
    /** " name=value". */
    public static String formatPair(String name, Object value)
    {
        return " " + name + "=" + value;
    }
}
