package jutils;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Dates as the user types them and as the back-end expects them.
 */
public class DateFormats
{
    private static final String[] MONTHS= new DateFormatSymbols(Locale.US).getShortMonths();

    /**
     * An expiry as yyyyMM or yyyyMMdd: typed as 202612, 20261218, DEC26 or DEC2026. Anything else is
     * refused with an IllegalArgumentException.
     */
    public static String toExpiry(String text)
    {
        String expiry= text.trim().toUpperCase();
        if(expiry.matches("\\d{4}(0[1-9]|1[0-2])(\\d{2})?"))
            return expiry;
        if(expiry.matches("[A-Z]{3}(\\d{2}|\\d{4})"))
        {
            for(int month= 0; month < 12; month++)
            {
                if(MONTHS[month].toUpperCase().equals(expiry.substring(0, 3)))
                {
                    String year= expiry.substring(3);
                    return (year.length() == 2 ? "20" + year : year) + String.format("%02d", month + 1);
                }
            }
        }
        throw new IllegalArgumentException("Not an expiry: " + text);
    }
}
