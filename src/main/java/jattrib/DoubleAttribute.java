package jattrib;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import jclient.ValueHolder;

import talnozo.MarketRule;

/**
 * Formats of decimal values: the plain number, or the value with all the digits of its rule.
 */
public class DoubleAttribute
{
	public static final DecimalFormat PLAIN_FORMAT= new DecimalFormat("0.########", DecimalFormatSymbols.getInstance(Locale.US));

	/** The value with every digit the rule has, without grouping. */
	public static String formatNative(MarketRule rules, double value, ValueHolder node)
	{
		return rules.formatRaw(value);
	}
}
