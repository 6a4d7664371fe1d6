package trader.common;

import java.awt.Color;

/**
 * The colour that marks the tabs of one kind of window.
 */
public class TabColor
{
	private final Color m_color;

	public TabColor(Color color)
	{
		m_color= color;
	}

	public Color getColor()
	{
		return m_color;
	}
}
