package jattrib.attribs.holder;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * The stop (aux) price of the order.
 */
public class StopPriceHolder extends Attribute
{
	public static final StopPriceHolder INSTANCE= new StopPriceHolder();

	private StopPriceHolder()
	{
		super(7041, ExerciseTags.STOP_PRICE);
	}
}
