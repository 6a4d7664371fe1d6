package veldaren.spinner;

import java.text.ParseException;

/**
 * Turns a spinner's values into text and back, and keeps them on the grid of their rule.
 */
public interface SpinnerValueSource
{
   String format( Number n);

   Number parse( String text, boolean strict) throws ParseException;

   /** The value on the grid: the nearest grid value. */
   Number normalize( Number n);

   boolean isValid( Number n);

   /** The grid value at or above (up) or at or below the value. */
   Number roundValue( Number n, boolean up);

   /** Whether the values may be edited. */
   boolean isAllowed();
}
