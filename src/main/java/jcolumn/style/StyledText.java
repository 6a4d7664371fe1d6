/*
 * Pairs a text with its DecorationStyle; toString gives the bare text, so string concatenation
 * drops the style.
 */
package jcolumn.style;

/**
 * A piece of text with its decoration style.
 */
public class StyledText
{
	private final String m_text;
	private final DecorationStyle m_style;

	public StyledText(String text, DecorationStyle style)
	{
		m_text= text;
		m_style= style;
	}

	public String getText()
	{
		return m_text;
	}

	public DecorationStyle getDecorationStyle()
	{
		return m_style;
	}

	@Override
	public String toString()
	{
		return m_text;
	}
}
