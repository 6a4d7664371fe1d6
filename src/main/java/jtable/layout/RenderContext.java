package jtable.layout;

import java.awt.Font;

/**
 * How a table draws its cells: the font of its headers and cells.
 */
public class RenderContext
{
	private final Font m_font;

	public RenderContext(Font font)
	{
		m_font= font;
	}

	public Font getFont()
	{
		return m_font;
	}
}
