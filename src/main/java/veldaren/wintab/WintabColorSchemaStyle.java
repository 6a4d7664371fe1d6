package veldaren.wintab;

import java.awt.Color;

/**
 * The colour schemes of a wintab's panels: the default light one, the black one of the order tickets and the one of
 * popups.
 */
public enum WintabColorSchemaStyle
{
	DEFAULT(Color.WHITE), IBIS_BLACK(Color.BLACK), POPUP(new Color(0xf4, 0xf4, 0xf4));

	private final Color m_background;

	WintabColorSchemaStyle(Color background)
	{
		m_background= background;
	}

	public Color getBackground()
	{
		return m_background;
	}
}
