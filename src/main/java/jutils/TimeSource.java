package jutils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The current time, in milliseconds since the epoch; an instance is a calendar set to it.
 */
public class TimeSource extends GregorianCalendar
{
    public static long now()
    {
        return System.currentTimeMillis();
    }

    /** A calendar at the time. */
    public static Calendar forTime(long millis)
    {
        Calendar calendar= new GregorianCalendar();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /** A calendar at the start of the date (yyyyMMdd). */
    public static Calendar forDate(int date)
    {
        return new GregorianCalendar(date / 10000, date / 100 % 100 - 1, date % 100);
    }
}
