/*
 * Provides one shared side attribute, id 7046, and a check that an order's side character equals a
 * given one exactly.
 */
package jattrib.attribs.holder;

import jattrib.Attribute;

import jclient.ValueHolder;

import trader.common.tag.ExerciseTags;

/**
 * The side of the order.
 */
public class SideHolder extends Attribute
{
	public static final SideHolder INSTANCE= new SideHolder();

	private SideHolder()
	{
		super(7046, ExerciseTags.SIDE);
	}

	public static boolean isSame(ValueHolder order, char side)
	{
		return order.getSide() == side;
	}
}
