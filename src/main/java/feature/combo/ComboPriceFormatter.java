/*
 * Keeps a ratio but passes every format and parse call unchanged to DEFAULT. The ratio therefore
 * has no effect on the text written or read. Only isDefault differs from the default formatter.
 */
package feature.combo;

import belvalio.IPriceFormatter;

import talnozo.MarketRule;

import trader.common.ConversionException;

/**
 * Prices of a combination, quoted as the ratio times the legs' grid; written and read like plain prices.
 */
public class ComboPriceFormatter implements IPriceFormatter
{
	private final double m_ratio;

	public ComboPriceFormatter(double ratio)
	{
		m_ratio= ratio;
	}

	public double getRatio()
	{
		return m_ratio;
	}

	public boolean isDefault()
	{
		// Always false, even though the text matches the default formatter's.
		return false;
	}

	public String format(double price, MarketRule rule)
	{
		// The ratio is not applied: a price of 1.25 is written exactly as DEFAULT writes 1.25.
		return DEFAULT.format(price, rule);
	}

	public String formatAlternate(double price, MarketRule rule)
	{
		return DEFAULT.formatAlternate(price, rule);
	}

	public Number parse(String text, boolean forSize, MarketRule rule) throws ConversionException
	{
		return DEFAULT.parse(text, forSize, rule);
	}

	public Number parseAlternate(String text, boolean forSize, MarketRule rule) throws ConversionException
	{
		return DEFAULT.parseAlternate(text, forSize, rule);
	}
}
