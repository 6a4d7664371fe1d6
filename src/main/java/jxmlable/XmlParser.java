package jxmlable;

import java.io.IOException;
import java.io.InputStream;

import belvalio.Settings;

/**
 * Reads saved settings from a stream into a settings object; a stream that cannot be read fails.
 */
public class XmlParser
{
    public static void parse(Settings settings, InputStream in) throws IOException
    {
        settings.load(in);
    }
}
