package jutils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A decimal format of a locale whose rounding can be switched for a call and back.
 */
public class RoundingDecimalFormat extends DecimalFormat
{
    public RoundingDecimalFormat(Locale locale)
    {
        super("#,##0.##", DecimalFormatSymbols.getInstance(locale));
    }

    public void applyRounding(RoundingMode rounding)
    {
        setRoundingMode(rounding);
    }
}
