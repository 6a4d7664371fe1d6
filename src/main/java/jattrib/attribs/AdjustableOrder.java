package jattrib.attribs;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * Marks an order that adjusts into another type when the market reaches its trigger; its value is the
 * AdjustableSettings.
 */
public class AdjustableOrder extends Attribute
{
	public static final AdjustableOrder INSTANCE= new AdjustableOrder();

	private AdjustableOrder()
	{
		super(7028, ExerciseTags.ADJUSTABLE_ORDER);
	}
}
