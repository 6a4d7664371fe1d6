package jattrib.attribs;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * Marks an order that hedges its parent.
 */
public class ChildHedgeOrder extends Attribute
{
	public static final ChildHedgeOrder INSTANCE= new ChildHedgeOrder();

	private ChildHedgeOrder()
	{
		super(7023, ExerciseTags.CHILD_HEDGE);
	}
}
