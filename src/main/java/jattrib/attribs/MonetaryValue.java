package jattrib.attribs;

import jattrib.Attribute;
import jattrib.Attributes;

import jclient.ValueHolder;

import jfix.FixOrderState;

import jutils.Logger;

import talnozo.MarketRule;

import trader.common.ConversionException;
import trader.common.tag.ExerciseTags;

/**
 * The cash quantity of an order: the money it spends, from which its size follows.
 */
public class MonetaryValue extends Attribute
{
	public static final MonetaryValue INSTANCE= new MonetaryValue();

	private MonetaryValue()
	{
		super(7031, ExerciseTags.CASH_QUANTITY);
	}

	/** A cash quantity is set while the order is new. */
	public boolean isEditable(ValueHolder order, Attributes attributes, FixOrderState state)
	{
		return state == FixOrderState.N;
	}

	/** Takes the cash quantity off the order. */
	public void clear(ValueHolder order)
	{
		order.getAttributes().remove(this);
		order.fireChanged();
	}

	/** A cash quantity is a positive number. */
	public void validate(String text, ValueHolder order, Attributes attributes) throws ConversionException
	{
		if(!Logger.isNumber(text) || Double.parseDouble(text.trim()) <= 0)
			throw new ConversionException(ExerciseTags.CASH_QUANTITY_INVALID.format(text));
	}

	/** The amount with two decimals. */
	@Override
	public String formatValue(MarketRule rule, ValueHolder order)
	{
		double amount= order.getAttributes().getMonetaryValue();
		return amount == Double.MAX_VALUE ? null : Logger.format(amount);
	}
}
