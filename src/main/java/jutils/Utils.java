package jutils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers for texts shown in the windows.
 */
public class Utils
{
    /** The time of day now, as HH:mm:ss. */
    public static String currentTime()
    {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }
}
