package jextend;

/**
 * How the messages of a message pane look: warnings in orange, errors in red.
 */
public enum MessageStyles
{
	INFO("#000000"), WARNING("#c06000"), ERROR("#c00000");

	private final String m_color;

	MessageStyles(String color)
	{
		m_color= color;
	}

	/** The text as HTML in the style's colour. */
	public String format(String text)
	{
		return "<html><font color=\"" + m_color + "\">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</font></html>";
	}
}
