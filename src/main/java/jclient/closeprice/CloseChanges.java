package jclient.closeprice;

import jclient.Position2;
import jclient.record.MarketDataUnit;

import jutils.Logger;

/**
 * The changes of a contract's after-hours session from the regular close, as the quote columns show
 * them: signed, the percentage with two decimals; null while the back-end has sent none or the row has no
 * contract.
 */
public class CloseChanges
{
	public static Object afterHourChange(Position2 quote)
	{
		double change= afterHourChangeValue(quote);
		return Logger.isValid(change) ? signed(Logger.formatNumber(change), change) : null;
	}

	public static double afterHourChangeValue(Position2 quote)
	{
		return quote == null ? Double.MAX_VALUE : quote.getPrices().get(MarketDataUnit.AFTER_HOUR_CHANGE);
	}

	public static Object afterHourChangePct(Position2 quote)
	{
		double change= afterHourChangePctValue(quote);
		return Logger.isValid(change) ? signed(Logger.createFormat(java.util.Locale.US, 2, 2, false).format(change), change) + "%" : null;
	}

	public static double afterHourChangePctValue(Position2 quote)
	{
		return quote == null ? Double.MAX_VALUE : quote.getPrices().get(MarketDataUnit.AFTER_HOUR_CHANGE_PCT);
	}

	private static String signed(String text, double value)
	{
		return value > 0 ? "+" + text : text;
	}
}
