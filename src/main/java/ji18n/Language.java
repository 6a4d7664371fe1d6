/*
 * Loads the language bundle once, when the class is first used, and looks texts up by key. format
 * fills the text's placeholders with the arguments.
 */
package ji18n;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts, read by key from the language bundle.
 */
public class Language
{
    private static final ResourceBundle BUNDLE= ResourceBundle.getBundle("ji18n.language");

    public static String get(String key)
    {
        try
        {
            return BUNDLE.getString(key);
        }
        catch(MissingResourceException e)
        {
            // A key missing from the bundle shows as the key itself instead of failing.
            return key;
        }
    }

    public static String format(String key, Object... args)
    {
        return MessageFormat.format(get(key), args);
    }
}
