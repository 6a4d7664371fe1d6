package jattrib.attribs;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * The clearing account of the order.
 */
public class ClearingAttrib extends Attribute
{
	public static final ClearingAttrib INSTANCE= new ClearingAttrib();

	private ClearingAttrib()
	{
		super(7026, ExerciseTags.CLEARING);
	}
}
