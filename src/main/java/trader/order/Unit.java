package trader.order;

import javax.swing.JComboBox;

import jclient.ValueHandle;

import jutils.Logger;

import talnozo.MarketRule;

import trader.common.ConversionException;

/**
 * The unit of a price distance: an amount of money, a percentage of the price, or ticks of the price grid (relative).
 */
public enum Unit
{
	AMOUNT("$"), PERCENT("%"), RELATIVE("ticks");

	private final String m_text;

	Unit(String text)
	{
		m_text= text;
	}

	/** The value as an order cell shows it: "0.25", or "1.5%" in percent; null for no value (Double.MAX_VALUE). */
	public static Object of(double amount, Unit unit)
	{
		if(amount == Double.MAX_VALUE)
			return null;
		return unit == PERCENT ? Logger.formatNumber(amount) + "%" : Logger.formatNumber(amount);
	}

	/**
	 * Reads a typed distance in the unit: a percentage as a plain number (a trailing '%' also selects PERCENT in the
	 * list), an amount as a price of the contract's rule, ticks as a whole number.
	 */
	public double parse(String text, MarketRule rule, JComboBox unitCombo, ValueHandle contract) throws ConversionException
	{
		String value= text.trim();
		Unit unit= this;
		if(value.endsWith("%"))
		{
			value= value.substring(0, value.length() - 1).trim();
			unit= PERCENT;
			if(unitCombo != null)
				unitCombo.setSelectedItem(PERCENT);
		}
		if(!Logger.isNumber(value))
			throw new ConversionException(text + " is not a number");
		switch(unit)
		{
			case PERCENT:
				return Double.parseDouble(value);
			case RELATIVE:
				double ticks= Double.parseDouble(value);
				if(ticks != Math.rint(ticks))
					throw new ConversionException(text + " is not a whole number of ticks");
				return ticks;
			default:
				return rule.parsePriceStrict(value, contract, false);
		}
	}

	/** The distance as an amount, for a price of base on the grid of the rule. */
	public double toAmount(double distance, double base, MarketRule rule)
	{
		switch(this)
		{
			case PERCENT:
				return base * distance / 100;
			case RELATIVE:
				return distance * rule.getMinTickValue();
			default:
				return distance;
		}
	}

	/** The stored value as the presets window shows it: percentages are kept as fractions. */
	public double toDisplay(double raw)
	{
		return this == PERCENT ? raw * 100 : raw;
	}

	public double toRaw(double display)
	{
		return this == PERCENT ? display / 100 : display;
	}

	/** The largest value the unit takes: all of the price for a percentage, no limit otherwise. */
	public double limitValue()
	{
		return this == PERCENT ? 100 : Double.MAX_VALUE;
	}

	public boolean reached(double value, double limit)
	{
		return toDisplay(value) >= limit;
	}

	@Override
	public String toString()
	{
		return m_text;
	}
}
