package jattrib;

/**
 * A change of one attribute of an order, handed on to the orders that follow it.
 */
public class AttributeEvent
{
	private final Attribute m_attribute;
	private final Object m_value;

	public AttributeEvent(Attribute attribute, Object value)
	{
		m_attribute= attribute;
		m_value= value;
	}

	public Attribute getAttribute()
	{
		return m_attribute;
	}

	public Object getValue()
	{
		return m_value;
	}
}
