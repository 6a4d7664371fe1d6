package jattrib;

import java.util.HashMap;
import java.util.Map;

import jclient.ValueHolder;

import jutils.Logger;

import talnozo.MarketRule;

import trader.common.tag.ActionTag;

/**
 * An attribute of an order or of its presets: its id, its label, and the orders it applies to.
 */
public abstract class Attribute
{
	private static final Map<Class<?>, Attribute> s_byClass= new HashMap<Class<?>, Attribute>();

	private final int m_id;
	private final ActionTag m_label;
	private boolean m_explicit;

	protected Attribute(int id, ActionTag label)
	{
		m_id= id;
		m_label= label;
		synchronized(s_byClass)
		{
			s_byClass.put(getClass(), this);
		}
	}

	/** The attribute of the class: its one instance, or the last one made. */
	public static Attribute forClass(Class<?> type)
	{
		synchronized(s_byClass)
		{
			return s_byClass.get(type);
		}
	}

	public int getId()
	{
		return m_id;
	}

	public ActionTag getLabel()
	{
		return m_label;
	}

	/** Attributes apply to every order unless they say otherwise. */
	public boolean isApplicable(ValueHolder order)
	{
		return true;
	}

	/** The attribute's value on the order, as text; null when the order has none. */
	public String formatValue(MarketRule rule, ValueHolder order)
	{
		return Logger.toText(order.getAttributes().getValue(this));
	}

	/** An attribute of this kind that holds values of its own; attributes without values are their one instance. */
	public Attribute createCopy()
	{
		return this;
	}

	/** The value was set by the user, not taken from the presets. */
	public boolean isExplicit()
	{
		return m_explicit;
	}

	@Override
	public String toString()
	{
		return m_label.text();
	}
}
