/*
 * Writes sizes as plain whole numbers and parses them back, scaling by an optional suffix and
 * rounding the result to a Long.
 */
package jattrib.attribs.format;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Whole sizes, typed with a K for thousands or an M for millions: "2K" reads 2000.
 */
public class SizeNumberFormat extends NumberFormat
{
	@Override
	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos)
	{
		// Rounds half up, so 2.5 prints as 3.
		return format(Math.round(number), toAppendTo, pos);
	}

	@Override
	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos)
	{
		return toAppendTo.append(number);
	}

	@Override
	public Number parse(String source, ParsePosition pos)
	{
		int start= pos.getIndex();
		int end= start;
		// A minus counts only as the first character; for "1.5m" the scan stops at index 3.
		while(end < source.length() && (Character.isDigit(source.charAt(end)) || source.charAt(end) == '.' || (end == start && source.charAt(end) == '-')))
			end++;
		// No leading digit, dot or minus returns null and leaves the error index unset.
		if(end == start)
			return null;
		double value;
		try
		{
			value= Double.parseDouble(source.substring(start, end));
		}
		catch(NumberFormatException e)
		{
			pos.setErrorIndex(start);
			return null;
		}
		// The suffix matches in either case: "1.5m" gives 1500000 and leaves the index at 4.
		if(end < source.length() && Character.toUpperCase(source.charAt(end)) == 'K')
		{
			value*= 1000;
			end++;
		}
		else if(end < source.length() && Character.toUpperCase(source.charAt(end)) == 'M')
		{
			value*= 1000000;
			end++;
		}
		pos.setIndex(end);
		return Long.valueOf(Math.round(value));
	}
}
