package trader.common;

import java.awt.Component;

import jutils.Logger;

import trader.common.tag.ExerciseTags;

/** A value the user typed that was refused, with the reason, shown over the field it was typed in. */
public class InputError
{
	private final String m_value;
	private final String m_errorText;
	private final Component m_parent;

	public InputError(String value, String errorText, Component parent)
	{
		m_value= value;
		m_errorText= errorText;
		m_parent= parent;
	}

	public InputError(String value, ConversionException ex)
	{
		this(value, ex.getErrorText(), null);
	}

	/** Shows the error over its field. */
	public void report()
	{
		Logger.showError(m_parent, ExerciseTags.INPUT_ERROR.format(m_value, m_errorText));
	}

	@Override
	public String toString()
	{
		return m_value + ": " + m_errorText;
	}
}
