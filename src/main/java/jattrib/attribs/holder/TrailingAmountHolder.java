package jattrib.attribs.holder;

import jattrib.Attribute;

import jclient.ValueHolder;

import trader.common.tag.ExerciseTags;

/**
 * The trailing amount of a trailing order, in the unit of the order's attributes.
 */
public class TrailingAmountHolder extends Attribute
{
	public static final TrailingAmountHolder INSTANCE= new TrailingAmountHolder();

	private TrailingAmountHolder()
	{
		super(7047, ExerciseTags.TRAILING_AMOUNT);
	}

	/** Takes the order's trailing amount off. */
	public void reset(ValueHolder order)
	{
		order.getAttributes().reset(this);
		order.fireChanged();
	}
}
