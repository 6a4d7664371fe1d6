package belvalio;

import talnozo.Fraction;
import talnozo.MarketRule;

import ji18n.Language;

import trader.common.ConversionException;

/**
 * Formats and parses prices for display. Prices reach it already multiplied by the rule's
 * magnifier; the rule has set its display digits for the price.
 */
public interface IPriceFormatter
{
	/** Writes prices with the rule's digits and reads decimals or fractions. */
	IPriceFormatter DEFAULT= new IPriceFormatter()
	{
		public boolean isDefault()
		{
			return true;
		}

		public String format(double price, MarketRule rule)
		{
			return rule.formatRaw(price);
		}

		public String formatAlternate(double price, MarketRule rule)
		{
			return rule.formatRaw(price);
		}

		public Number parse(String text, boolean forSize, MarketRule rule) throws ConversionException
		{
			Fraction value= new Fraction(text);
			if(!value.isValid())
				throw new ConversionException(Language.get("invalid_price1"));
			return Double.valueOf(value.toDouble());
		}

		public Number parseAlternate(String text, boolean forSize, MarketRule rule) throws ConversionException
		{
			return parse(text, forSize, rule);
		}
	};

	boolean isDefault();

	String format(double price, MarketRule rule);

	/** The form used in requests for quotes (RFQ). */
	String formatAlternate(double price, MarketRule rule);

	Number parse(String text, boolean forSize, MarketRule rule) throws ConversionException;

	Number parseAlternate(String text, boolean forSize, MarketRule rule) throws ConversionException;
}
