package jxmlable;

import java.io.IOException;
import java.io.InputStream;

import belvalio.Settings;

import jfix.FixConstants;
import jfix.FixMessage;

import org.w3c.dom.Element;

import scanner.histogram.ScanHistogramResponse;

/**
 * Reads saved settings from a stream into a settings object; a stream that cannot be read fails.
 */
public class XmlParser
{
    public static void parse(Settings settings, InputStream in) throws IOException
    {
        settings.load(in);
    }

    /**
     * Reads a histogram saved as XML: the root's attributes lowerLimit, upperLimit, minValue, maxValue,
     * bins (partial:total:end;...) and selection.
     */
    public static void parse(ScanHistogramResponse response, Element root)
    {
        String[][] fields= { { "6530", "lowerLimit" }, { "6531", "upperLimit" }, { "6532", "minValue" }, { "6533", "maxValue" }, { "6534", "bins" }, { "6535", "selection" } };
        StringBuilder text= new StringBuilder();
        for(String[] field : fields)
            text.append(field[0]).append('=').append(root.getAttribute(field[1])).append(FixConstants.FIELD_SEPARATOR);
        response.read(new FixMessage(text.toString()));
    }
}
