package trader.common;

import java.text.MessageFormat;

import trader.common.tag.ActionTag;

/** Texts of common controls; each carries its own text. */
public enum UiTexts implements ActionTag
{
	TOGGLE_ON("Show"),
	TOGGLE_OFF("Hide");

	private final String m_text;

	UiTexts(String text)
	{
		m_text= text;
	}

	public String text()
	{
		return m_text;
	}

	public String format(Object... args)
	{
		return MessageFormat.format(m_text, args);
	}
}
