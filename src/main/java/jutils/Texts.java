package jutils;

/**
 * Helpers for texts.
 */
public class Texts
{
    /** The parts one after another; a null part counts as empty. */
    public static String concat(String[] parts)
    {
        StringBuilder buf= new StringBuilder();
        for(String part : parts)
        {
            if(part != null)
                buf.append(part);
        }
        return buf.toString();
    }
}
