package jattrib.attribs.holder;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * The time in force of the order.
 */
public class TIFHolder extends Attribute
{
	public static final TIFHolder INSTANCE= new TIFHolder();

	private TIFHolder()
	{
		super(7042, ExerciseTags.TIME_IN_FORCE);
	}
}
