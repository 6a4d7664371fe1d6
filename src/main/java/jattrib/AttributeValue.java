package jattrib;

import jclient.ValueHolder;

/**
 * The value of one attribute of an order; setting it tells the order's observers.
 */
public class AttributeValue
{
	private final ValueHolder m_order;
	private final Attribute m_attribute;

	public AttributeValue(ValueHolder order, Attribute attribute)
	{
		m_order= order;
		m_attribute= attribute;
	}

	public void setValue(Object value)
	{
		m_order.getAttributes().setValue(m_attribute, value);
		m_order.fireChanged();
	}
}
