package feature.inline;

import java.util.LinkedHashMap;
import java.util.Map;

import jclient.ValueHolder;

/**
 * The parameters an inline panel shows for an order, by their names, in order.
 */
public class InlineModel
{
	private final Map<String, String> m_parameters= new LinkedHashMap<String, String>();

	/** The parameters of the order; the panel's subclass adds those of its kind. */
	public void load(ValueHolder order)
	{
		m_parameters.clear();
	}

	public void put(String name, String value)
	{
		m_parameters.put(name, value);
	}

	public Map<String, String> getParameters()
	{
		return m_parameters;
	}
}
