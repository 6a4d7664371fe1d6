package feature.details.common;

import java.util.LinkedHashMap;
import java.util.Map;

import jattrib.Attribute;
import jattrib.Attributes;

import jclient.ValueHolder;

import jutils.Logger;

/**
 * The values of an order's attributes at one moment, and its side, size, type and prices, to tell later whether the
 * order changed.
 */
public class AttributeSnapshot
{
	private final Map<Attribute, Object> m_values= new LinkedHashMap<Attribute, Object>();
	private String m_description= "";

	/** Takes the order's values now; an order with no contract leaves the snapshot empty. */
	public void update(ValueHolder order)
	{
		update(order, order.getAttributes());
	}

	/** Takes the values of the order's attributes from the given set. */
	public void update(ValueHolder order, Attributes attributes)
	{
		m_values.clear();
		if(ValueHolder.isNull(order))
		{
			m_description= "";
			return;
		}
		for(Attribute attribute : attributes.values())
			m_values.put(attribute, attributes.getValue(attribute));
		m_description= order.getDescription();
	}

	/** The order still has the values of the snapshot, in the attributes the matcher picks. */
	public boolean isSameAs(ValueHolder order, AttributeMatcher matcher)
	{
		if(!m_description.equals(order.getDescription()))
			return false;
		for(Attribute attribute : order.getAttributes().values())
		{
			if(matcher.matches(attribute) && !Logger.same(m_values.get(attribute), order.getAttributes().getValue(attribute)))
				return false;
		}
		for(Attribute attribute : m_values.keySet())
		{
			if(matcher.matches(attribute) && !order.getAttributes().contains(attribute))
				return false;
		}
		return true;
	}
}
