package jattrib.attribs;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * The trigger price of a touched order (market if touched).
 */
public class TouchedTrigger extends Attribute
{
	public static final TouchedTrigger INSTANCE= new TouchedTrigger();

	private TouchedTrigger()
	{
		super(7029, ExerciseTags.TRIGGER_PRICE);
	}
}
