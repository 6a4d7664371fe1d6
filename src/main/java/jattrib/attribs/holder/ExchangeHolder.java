/*
 * Provides one shared exchange attribute, id 7043 under the exchange tag; the private constructor
 * keeps INSTANCE the only one.
 */
package jattrib.attribs.holder;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * The destination exchange of the order.
 */
public class ExchangeHolder extends Attribute
{
	public static final ExchangeHolder INSTANCE= new ExchangeHolder();

	private ExchangeHolder()
	{
		super(7043, ExerciseTags.EXCHANGE);
	}
}
