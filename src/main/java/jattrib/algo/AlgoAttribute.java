package jattrib.algo;

import java.text.MessageFormat;
import java.util.Map;

import jattrib.Attribute;

import jclient.ValueHolder;

import jutils.DateTimeValue;

import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;

/**
 * The algo strategy of an order and its parameters; its value is the strategy's name. An algo parameter of an order
 * has the parameter's definition and value.
 */
public class AlgoAttribute extends Attribute
{
	private String m_strategy;
	private AlgoParameter m_definition;
	private Object m_value;

	public AlgoAttribute()
	{
		super(7060, ExerciseTags.ALGO);
	}

	/** A parameter with its default value. */
	public AlgoAttribute(AlgoParameter definition)
	{
		super(7060, labelOf(definition.getLabel()));
		m_definition= definition;
		m_value= definition.getDefaultValue();
	}

	private static ActionTag labelOf(final String text)
	{
		return new ActionTag()
		{
			public String text()
			{
				return text;
			}

			public String format(Object... args)
			{
				return MessageFormat.format(text, args);
			}
		};
	}

	public AlgoParameter getDefinition()
	{
		return m_definition;
	}

	public String getKey()
	{
		return m_definition.getKey();
	}

	public boolean isAlgoName()
	{
		return m_definition.isAlgoName();
	}

	public Object getDefaultValue()
	{
		return m_definition.getDefaultValue();
	}

	public Object getValue()
	{
		return m_value;
	}

	public void setValue(Object value)
	{
		m_value= value;
	}

	/**
	 * The value as its type (typeClasses by the definition's type name) takes it; a value it does not take is refused
	 * with the parameter and the values it takes (typeDefaults). An empty value is left to the algo's default.
	 */
	public void validate(ValueHolder order, Map typeClasses, Map typeDefaults) throws AlgoValidationException
	{
		Class<?> type= (Class<?>) typeClasses.get(m_definition.getType());
		String text= m_value == null ? "" : m_value.toString().trim();
		if(type == null || text.isEmpty())
			return;
		try
		{
			if(type == Boolean.class)
			{
				if(!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
					throw new IllegalArgumentException(text);
				m_value= Boolean.valueOf(text);
			}
			else if(type == Double.class)
				m_value= Double.valueOf(text);
			else if(type == Integer.class)
				m_value= Integer.valueOf(text);
			else if(type == DateTimeValue.class)
				m_value= new DateTimeValue(text);
		}
		catch(IllegalArgumentException e)
		{
			throw new AlgoValidationException(getLabel().text() + "=" + text + " (" + order.getSymbol() + ")", (String) typeDefaults.get(m_definition.getType()));
		}
	}

	public String getStrategy()
	{
		return m_strategy;
	}

	public void setStrategy(String strategy)
	{
		m_strategy= strategy;
	}

	/** Takes the strategy of the other. */
	public void copyFrom(AlgoAttribute other)
	{
		m_strategy= other.m_strategy;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof AlgoAttribute && jutils.Logger.same(m_strategy, ((AlgoAttribute)other).m_strategy);
	}

	@Override
	public int hashCode()
	{
		return m_strategy == null ? 0 : m_strategy.hashCode();
	}
}
