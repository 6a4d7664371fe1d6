package jattrib.attribs.orderdef;

import jattrib.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.ActionTag;

/**
 * An attribute whose value the presets of a security type hold.
 */
public abstract class OrderDefaultAttribute extends Attribute
{
	protected OrderDefaultAttribute(int id, ActionTag label)
	{
		super(id, label);
	}

	/** The attribute's value in the presets. */
	public abstract Object getValue(OrderDefault defaults);

	/** Copies the attribute's value from one presets to the other. */
	public abstract void copy(OrderDefault from, OrderDefault to);
}
