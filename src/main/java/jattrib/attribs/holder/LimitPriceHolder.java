/*
 * Provides one shared limit price attribute, id 7040 under the limit price tag; the private
 * constructor keeps INSTANCE the only one.
 */
package jattrib.attribs.holder;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * The limit price of the order.
 */
public class LimitPriceHolder extends Attribute
{
	public static final LimitPriceHolder INSTANCE= new LimitPriceHolder();

	private LimitPriceHolder()
	{
		super(7040, ExerciseTags.LIMIT_PRICE);
	}
}
