package jxmlable;

/**
 * Helpers for the text of XML documents.
 */
public class Util
{
    /** Replaces the five predefined entities by their characters; null stays null. */
    public static String unescape(String text)
    {
        if (text == null || text.indexOf('&') < 0)
            return text;
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
