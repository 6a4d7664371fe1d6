package jattrib.attribs;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * The one-cancels-all group the order belongs to; its value is the group key.
 */
public class OcaGroup extends Attribute
{
	public static final OcaGroup INSTANCE= new OcaGroup();

	private OcaGroup()
	{
		super(7024, ExerciseTags.ORDER_GROUP);
	}
}
