package solleza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import jutils.Logger;

/**
 * Times of the history service: "yyyyMMdd-HH:mm:ss" in UTC, or a date "yyyyMMdd" for midnight UTC.
 */
public class Clock {
    private static final String TIME_PATTERN = "yyyyMMdd-HH:mm:ss";
    private static final String DATE_PATTERN = "yyyyMMdd";

    /** 0 for an empty text; a text that is neither a time nor a date throws IllegalArgumentException. */
    public static long parseMillis(String text) {
        if (Logger.isEmpty(text))
            return 0;
        SimpleDateFormat format = new SimpleDateFormat(text.length() > DATE_PATTERN.length() ? TIME_PATTERN : DATE_PATTERN);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad time: " + text, e);
        }
    }

    public static String formatMillis(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(millis);
    }

    /** A contract name with its expiry, as in "ES 20240315"; no expiry leaves the name as is. */
    public static String format(String name, String expiry) {
        return Logger.isEmpty(expiry) ? name : name + " " + expiry;
    }
}
