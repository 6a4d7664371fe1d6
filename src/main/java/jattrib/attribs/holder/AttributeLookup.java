package jattrib.attribs.holder;

import jattrib.Attributes;
import jattrib.attribs.OcaGroup;

import jclient.ValueHolder;

/**
 * Looks up the values of an order's attributes that decide how new orders join it.
 */
public class AttributeLookup
{
	/** The one-cancels-all group of the order; null when it is in none. */
	public static Object find(ValueHolder order, Attributes attributes)
	{
		return attributes.getValue(OcaGroup.INSTANCE);
	}
}
