package jattrib.attribs.combo;

import jattrib.Attribute;

import jclient.ValueHolder;

import trader.common.tag.ExerciseTags;

/**
 * The prices of a combo order's legs stay as the back-end set them: a leg's new limit price is not sent.
 */
public class NoLegPriceChange extends Attribute
{
	public static final NoLegPriceChange INSTANCE= new NoLegPriceChange();

	private NoLegPriceChange()
	{
		super(7190, ExerciseTags.NO_LEG_PRICE_CHANGE);
	}

	public static boolean isSet(ValueHolder order)
	{
		return order.getAttributes().contains(INSTANCE);
	}
}
