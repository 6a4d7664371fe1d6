package jattrib.attribs;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * The order fills in one piece or not at all.
 */
public class AllOrNone extends Attribute
{
	public static final AllOrNone INSTANCE= new AllOrNone();

	private AllOrNone()
	{
		super(7022, ExerciseTags.ALL_OR_NONE);
	}
}
