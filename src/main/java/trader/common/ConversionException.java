package trader.common;

import jutils.Logger;
import java.awt.Component;

/** A text that could not be converted to a value; its message is shown to the user. */
public class ConversionException extends Exception
{
	private final Component m_owner;

	public ConversionException(String errorText)
	{
		this(errorText, null);
	}

	/** The owner is the component the error is shown over. */
	public ConversionException(String errorText, Component owner)
	{
		super(errorText);
		m_owner= owner;
	}

	public String getErrorText()
	{
		return getMessage();
	}

	/** Shows the error over its owner. */
	public void report()
	{
		Logger.showError(m_owner, getErrorText());
	}
}
